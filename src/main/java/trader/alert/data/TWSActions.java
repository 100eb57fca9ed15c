/*
 * Holds the reactions chosen for a triggered alert: row flashing, a pop-up and a sound. The sound
 * comes from a custom file when sound is on and a file name is set, and otherwise from the
 * selected SoundType. copy and sameAs let callers duplicate and compare these settings.
 */
package trader.alert.data;

import jsound.Sound;
import jsound.SoundFiles;

import jutils.Utils;

import jxmlable.DontObfuscate;

/**
 * Encapsulates group of TWS actions in response to alert triggering
 */
public class TWSActions implements DontObfuscate {

    private boolean m_flashRows; //flash rows
    private boolean m_playSound; //play a sound effect
    private boolean m_displayPopup; //display a pop-up window on alert triggering
    private SoundType m_soundType;
    private String m_customSoundFile;
    
    /**
     * New actions play BELL by default; flashing and pop-ups start off.
     */
    public TWSActions() {
        m_soundType = SoundType.BELL;
        m_playSound = true;
    }
    
    public boolean isFlashRows() {
        return m_flashRows;
    }

    public boolean isPlaySound() {
        return m_playSound;
    }

    public boolean isDisplayPopup() {
        return m_displayPopup;
    }

    public SoundType getSoundType() {
        return m_soundType;
    }

    public String getCustomSoundFile() {
        return m_customSoundFile;
    }
    
    public void setFlashRows(boolean flashRows) {
        m_flashRows = flashRows;
    }

    public void setPlaySound(boolean playSound) {
        m_playSound = playSound;
    }
    
    public void setDisplayPopup(boolean displayPopup) {
        m_displayPopup = displayPopup;
    }

    public void setSoundType(SoundType soundType) {
        m_soundType = soundType;
    }
    
    public void setCustomSoundFile(String customSoundFile) {
        m_customSoundFile = customSoundFile;
    }
    
    /**
     * Ignores the custom file; only the sound switch and a selected type count.
     */
    public boolean hasSoundAction() {
        return ((m_playSound && m_soundType != null));
    }

    /**
     * Whether the custom sound file should be played
     */
    public boolean canPlaySound() {
        return m_playSound && Utils.isNotEmpty(m_customSoundFile);
    }
    
    /**
     * @return the custom sound, or the one associated with currently selected SoundType
     */
    public Sound getSoundEffect() {
        // A call with sound switched off is only logged, and a sound is still returned.
        if(!isPlaySound()) {
            Utils.logError("no sound action [" + this + "]");
        }
        // A missing type is set to BELL in place, so this getter can change the object.
        if(m_soundType == null) {
            m_soundType = SoundType.BELL;
        }
            
        // With sound on and a custom file of "alert.wav" the file wins; with an empty file name
        // the type's sound is used.
        if(canPlaySound()) {
            return SoundFiles.fromFile(getCustomSoundFile());
        } else {
            return m_soundType.getSound();
        }
    }    
    
    public boolean sameAs(TWSActions other) {
        // Sound types are compared by identity, which holds because SoundType instances resolve to
        // shared constants; other must not be null.
        return (m_flashRows == other.m_flashRows) && (m_displayPopup == other.m_displayPopup) && 
        (m_soundType == other.m_soundType) && (m_playSound == other.m_playSound) && 
        Utils.stringsEqual(m_customSoundFile, other.m_customSoundFile);
    }
    
    public TWSActions copy() {
        TWSActions result = new TWSActions();
        //Simple setting for primitives
        result.setDisplayPopup(m_displayPopup);
        result.setFlashRows(m_flashRows);
        result.setPlaySound(m_playSound);
        // The copy shares the same SoundType constant and file name string.
        result.setSoundType(m_soundType);
        result.setCustomSoundFile(m_customSoundFile);
        return result;
    }
    
    @Override
    public String toString() {
        return "TWSActions m_flashRows [" + m_flashRows + "], " + 
        "m_displayPopup [" + m_displayPopup + "], " + 
        "m_playSound [" + m_playSound + "], " + 
        "m_soundType [" + m_soundType + "], " + 
        "m_customSoundFile [" + m_customSoundFile + "]";
    }
}
