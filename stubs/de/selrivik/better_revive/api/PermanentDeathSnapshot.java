// Stand-in for the revive API's snapshot of a permanently dead player.
package de.selrivik.better_revive.api;

import java.util.UUID;

public record PermanentDeathSnapshot(UUID playerId, String playerName, boolean online) {
}
