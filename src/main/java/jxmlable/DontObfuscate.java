package jxmlable;

import java.io.Serializable;

/**
 * Marks a class whose objects are stored and read back by name, so its members keep their names.
 */
public interface DontObfuscate extends Serializable {
}
