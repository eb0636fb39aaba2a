package com.garsator.customs;

/**
 * Listener that CheckBoxCustom keeps for its checked state.
 */
public interface CheckedChangeListener {
}
