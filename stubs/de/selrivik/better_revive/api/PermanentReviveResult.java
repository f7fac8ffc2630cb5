// Stand-in for the revive API's revive result.
package de.selrivik.better_revive.api;

public record PermanentReviveResult(Status status, String message) {
    public static PermanentReviveResult failure(Status status, String message) {
        return new PermanentReviveResult(status, message);
    }

    public boolean successful() {
        return status == Status.REVIVED || status == Status.QUEUED;
    }

    public boolean queued() {
        return status == Status.QUEUED;
    }

    public enum Status {
        REVIVED, QUEUED, NOT_PERMANENTLY_DEAD, OBSTRUCTED, FAILED
    }
}
