/*
 * Decides from a program's metadata whether it may be used for initialization and whether it
 * should be replaced. Both checks treat null or default metadata as absent. They pack the VM
 * version and hash little-endian and compare the bytes with VmVersionInfo's. isUpdateNeeded also
 * asks for an update once the time left before expiry is within expiryThresholdMillis. Each reason
 * to update or to refuse logs its own event id through the SessionHelper.
 */
package dramerex;

import app.core.OrcasValidator;
import app.core.SessionHolder;
import app.core.VmVersionInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ProgramValidator implements OrcasValidator {
    public final SessionHolder provider;
    public final SessionHelper eventLogger;
    /**
     * Compared with the time left before expiry. For example, 3600000 makes a program due once an
     * hour or less remains, which includes programs that have already expired.
     */
    public final long expiryThresholdMillis;

    public ProgramValidator(
            SessionHolder provider,
            SessionHelper eventLogger,
            long expiryThresholdMillis) {
        this.provider = provider;
        this.eventLogger = eventLogger;
        this.expiryThresholdMillis = expiryThresholdMillis;
    }

    @Override
    public boolean isUpdateNeeded(ProgramMetadata metadata) {
        boolean needsUpdate = true;

        // Metadata equal to the default instance is handled like null and forces an update.
        if (metadata == null || metadata.equals(ProgramMetadata.getDefaultInstance())) {
            eventLogger.logFlush(
                    EventId.EVENT_ID_ORCAS_VALIDATOR_UPDATE_METADATA_NOT_FOUND);
            return true;
        }
        // The cast keeps only the low 16 bits, so versions that differ only above bit 15 produce
        // the same bytes. For example, 0x10001 packs as 0x0001.
        short version = (short) metadata.getProgramInfo().getVmVersion().getVersion();
        int hash = metadata.getProgramInfo().getVmVersion().getHash();
        byte[] knownHash = VmVersionInfo.getVersionBytes();
        // Six bytes: the version in bytes 0-1 and the hash in bytes 2-5, least significant byte
        // first. Version 3 with hash 0x0A0B0C0D gives 03 00 0D 0C 0B 0A. Arrays.equals then needs
        // knownHash to have exactly this length and layout.
        ByteBuffer buffer = ByteBuffer.allocate(2 + 4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putShort(version)
                .putInt(hash);
        byte[] actualHash = buffer.array();
        // Trigger update if there is any mismatch between hash of provided orcas program
        // and expected hash.
        if (!Arrays.equals(actualHash, knownHash)) {
            eventLogger.logFlush(
                    EventId.EVENT_ID_ORCAS_VALIDATOR_UPDATE_VM_VERSION_MISMATCH);
            return true;
        }
        // Check time delta between current time stamp and given expiry time.
        long expiryMillis = metadata.getProgramInfo().getExpirationTimeMillis();
        // This uses wall-clock time, so it becomes negative once the program has expired. An
        // expiry of 10000 with the current time at 4000 leaves 6000.
        long timeToExpirationMillis = expiryMillis - System.currentTimeMillis();

        // Update current program when the expiration threshold is crossed.
        needsUpdate = timeToExpirationMillis <= expiryThresholdMillis;
        if (needsUpdate) {
            eventLogger.logFlush(EventId.EVENT_ID_ORCAS_VALIDATOR_UPDATE_PROGRAM_ALMOST_EXPIRED);
        }
        return needsUpdate;
    }

    @Override
    public boolean isValidForInit(ProgramMetadata metadata) {
        // There is no expiry check here, so an expired program whose version bytes match still
        // passes for initialization.
        if (metadata == null || metadata.equals(ProgramMetadata.getDefaultInstance())) {
            eventLogger.logFlush(
                    EventId.EVENT_ID_ORCAS_VALIDATOR_INIT_METADATA_NOT_FOUND);
            return false;
        }
        short version = (short) metadata.getProgramInfo().getVmVersion().getVersion();
        int hash = metadata.getProgramInfo().getVmVersion().getHash();
        byte[] knownHash = VmVersionInfo.getVersionBytes();
        ByteBuffer buffer = ByteBuffer.allocate(2 + 4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putShort(version)
                .putInt(hash);
        byte[] actualHash = buffer.array();
        // Do not initialize if the compatible version is not found.
        if (!Arrays.equals(actualHash, knownHash)) {
            eventLogger.logFlush(
                    EventId.EVENT_ID_ORCAS_VALIDATOR_INIT_VM_VERSION_MISMATCH);
            return false;
        }
        return true;
    }
}
