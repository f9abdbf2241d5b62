/*
 * Carries one target UUID, and the constructor replaces a null one so the field is never null.
 */
package net.calmedex.pikapvp.network.payload;

import java.util.UUID;

/** Legacy request payload, deprecated. */
@Deprecated
public record RequestPlayerInfoPayload(UUID targetUuid) {
    public RequestPlayerInfoPayload {
        if (targetUuid == null) targetUuid = new UUID(0L, 0L);
    }
}
