/*
 * Defines a fixed set of alert sound choices, each pairing a numeric type code with a label and a
 * Sound. Only the code is kept as state across serialization; readResolve looks it up in VALUES,
 * so a restored object becomes the matching shared constant.
 */
package trader.alert.data;

import jsound.Sound;
import jsound.Sounds;

import jutils.Utils;

import jxmlable.DontObfuscate;

import trader.common.AlertSounds;

/**
 * TWS sound type played for alerts
 */
public class SoundType implements DontObfuscate {
    /**
     * Type codes must stay unique, because fromType returns the first match in VALUES.
     */
    public static final SoundType BELL = new SoundType(1, "Bell", Sounds.BELL);
    public static final SoundType DOUBLE_BELL = new SoundType(2, "Double Bell", Sounds.DOUBLE_BELL);
    public static final SoundType ALARM_CLOCK = new SoundType(3, "Alarm Clock", AlertSounds.ALARM_CLOCK);
    public static final SoundType SIREN = new SoundType(4, "Siren", AlertSounds.SIREN);
    public static final SoundType CHIME = new SoundType(5, "Chime", AlertSounds.CHIME);


    //All known sound types, used for lookup
    public static final SoundType[] VALUES = new SoundType[] {BELL, DOUBLE_BELL, ALARM_CLOCK, SIREN, CHIME};
    
    private int m_type;
    /**
     * Label and sound are transient, so a restored object relies on readResolve to get them back.
     */
    private final transient String label;
    private final transient Sound sound;
    
    public int getType() {
        return m_type;
    }
    
    public String getLabel() {
        return label;
    }
    
    public Sound getSound() {
        return sound;
    }

    /**
     * For serialization
     */
    private SoundType() {
        this(SoundType.BELL.getType(), SoundType.BELL.getLabel(), SoundType.BELL.getSound());
    }

    private SoundType(int type, String label, Sound sound) {
        m_type = type;
        this.label = label;
        this.sound = sound;
    }
    
    @Override
    public final String toString() {
        return label;
    }

    /**
     * Looks up the shared instance for the given type
     */
    private static SoundType fromType(int type) {
        SoundType result = null;        
        for (int i = 0; i < VALUES.length; i++) {
            if(VALUES[i].getType() == type) {
                result = VALUES[i];   
                break;
            }
        }
        // An unknown code, for example 9, is logged and mapped to BELL instead of failing.
        if(result == null) {
            Utils.logError("unrecognized type [" + type + "]");
            result = BELL;
        }
        return result;
    }    

    /**
     * Preserves the shared instances in case of serialization
     */
    private Object readResolve() {
        // Returning the shared instance keeps identity comparisons working, such as the one in
        // TWSActions.sameAs.
        return fromType(m_type);
    }
}
