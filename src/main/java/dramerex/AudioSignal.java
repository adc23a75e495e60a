/*
 * Immutable snapshot of device audio state (audio and ringer modes, music and ringer volumes, app
 * volume and mute) that copies itself into a SignalBuilder through apply. equals, hashCode and
 * toString cover all ten fields, so two snapshots with identical readings compare equal and hash
 * alike.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.FileFactory;
import app.core.MapFactory;
import app.core.SignalBuilder;
import app.core.ValuePair;

public final class AudioSignal implements AdSizeSignalProvider {
    public final int audioMode;
    public final float appVolume;
    public final boolean isAppMuted;
    public final boolean isMusicActive;
    public final boolean isSpeakerPhoneOn;
    /**
     * Optional minimum and maximum music volume. apply reads both ends as Integer values, and null
     * means no range was captured.
     */
    public final ValuePair minMaxMusicVolume;
    /**
     * Nullable; a null value hashes as 0 and is written to the builder as null.
     */
    public final Double musicVolumePercent;
    public final int musicVolume;
    public final int ringerMode;
    public final int ringerVolume;

    public AudioSignal(int audioMode, boolean isMusicActive, boolean isSpeakerPhoneOn, int musicVolume, ValuePair minMaxMusicVolume, int ringerMode, int ringerVolume, float appVolume, boolean isAppMuted, Double musicVolumePercent) {
        this.audioMode = audioMode;
        this.isMusicActive = isMusicActive;
        this.isSpeakerPhoneOn = isSpeakerPhoneOn;
        this.musicVolume = musicVolume;
        this.minMaxMusicVolume = minMaxMusicVolume;
        this.ringerMode = ringerMode;
        this.ringerVolume = ringerVolume;
        this.appVolume = appVolume;
        this.isAppMuted = isAppMuted;
        this.musicVolumePercent = musicVolumePercent;
    }

    @Override
    public final void apply(SignalBuilder builder) {
        builder.getClass();
        builder.audioMode = this.audioMode;
        builder.isMusicActive = this.isMusicActive;
        builder.isSpeakerPhoneOn = this.isSpeakerPhoneOn;
        builder.musicVolume = this.musicVolume;
        ValuePair pair = this.minMaxMusicVolume;
        // With no pair, the builder's minMusicVolume and maxMusicVolume keep whatever they held
        // rather than being cleared. A pair holding non-Integer values fails the casts with
        // ClassCastException.
        if (pair != null) {
            builder.minMusicVolume = (Integer) pair.first;
            builder.maxMusicVolume = (Integer) pair.second;
        }
        builder.ringerMode = this.ringerMode;
        builder.ringerVolume = this.ringerVolume;
        builder.appVolume = this.appVolume;
        builder.isAppMuted = this.isAppMuted;
        builder.musicVolumePercent = this.musicVolumePercent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioSignal)) {
            return false;
        }
        AudioSignal audioSignal = (AudioSignal) obj;
        if (this.audioMode != audioSignal.audioMode) {
            return false;
        }
        if (this.isMusicActive != audioSignal.isMusicActive) {
            return false;
        }
        if (this.isSpeakerPhoneOn != audioSignal.isSpeakerPhoneOn) {
            return false;
        }
        if (this.musicVolume != audioSignal.musicVolume) {
            return false;
        }
        if (!FileFactory.areEqual(this.minMaxMusicVolume, audioSignal.minMaxMusicVolume)) {
            return false;
        }
        if (this.ringerMode != audioSignal.ringerMode) {
            return false;
        }
        if (this.ringerVolume != audioSignal.ringerVolume) {
            return false;
        }
        // Float.compare rather than != makes NaN equal to NaN and tells 0.0f apart from -0.0f,
        // which keeps equals consistent with Float.hashCode below.
        if (Float.compare(this.appVolume, audioSignal.appVolume) != 0) {
            return false;
        }
        if (this.isAppMuted != audioSignal.isAppMuted) {
            return false;
        }
        if (!FileFactory.areEqual(this.musicVolumePercent, audioSignal.musicVolumePercent)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Runs a 31-multiplier chain that counts booleans as 1 or 0 and null fields as 0. For
        // audioMode 2 with music active and speaker off, the first steps give 2*31 = 62, then
        // (62+1)*31 = 1953, then (1953+0)*31 = 60543. MapFactory.mixHash then mixes in
        // musicVolume.
        int hash = Integer.hashCode(this.audioMode) * 31;
        int musicActive = this.isMusicActive ? 1 : 0;
        int hash2 = (hash + musicActive) * 31;
        int speakerPhoneOn = this.isSpeakerPhoneOn ? 1 : 0;
        int hash3 = (hash2 + speakerPhoneOn) * 31;
        int hash4 = MapFactory.mixHash(this.musicVolume, hash3);
        ValuePair pair = this.minMaxMusicVolume;
        int hash5 = (hash4 + (pair == null ? 0 : pair.hashCode())) * 31;
        int hash6 = MapFactory.mixHash(this.ringerMode, hash5);
        int hash7 = MapFactory.mixHash(this.ringerVolume, hash6);
        int hash8 = (Float.hashCode(this.appVolume) + hash7) * 31;
        int appMuted = this.isAppMuted ? 1 : 0;
        int hash9 = (hash8 + appMuted) * 31;
        Double percent = this.musicVolumePercent;
        // The last field is added with no final multiply, so the result is the chain value plus
        // the hash of the percent.
        return hash9 + (percent != null ? percent.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int i = this.audioMode;
        boolean z = this.isMusicActive;
        boolean z2 = this.isSpeakerPhoneOn;
        int i2 = this.musicVolume;
        ValuePair pair = this.minMaxMusicVolume;
        int i3 = this.ringerMode;
        int i4 = this.ringerVolume;
        float f = this.appVolume;
        boolean z3 = this.isAppMuted;
        Double d = this.musicVolumePercent;
        return "AudioSignal(audioMode=" + i + ", isMusicActive=" + z + ", isSpeakerPhoneOn=" + z2 + ", musicVolume=" + i2 + ", minMaxMusicVolume=" + pair + ", ringerMode=" + i3 + ", ringerVolume=" + i4 + ", appVolume=" + f + ", isAppMuted=" + z3 + ", musicVolumePercent=" + d + ")";
    }
}
