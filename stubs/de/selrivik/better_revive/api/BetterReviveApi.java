// Stand-in for the revive mod's API entry point.
package de.selrivik.better_revive.api;

public final class BetterReviveApi {
    private static final PermanentDeaths PERMANENT_DEATHS = new PermanentDeaths();

    private BetterReviveApi() {
    }

    public static PermanentDeaths permanentDeaths() {
        return PERMANENT_DEATHS;
    }
}
