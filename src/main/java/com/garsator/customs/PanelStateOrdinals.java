package com.garsator.customs;

/**
 * Maps panel slide state ordinals to switch case labels.
 */
class PanelStateOrdinals {

    /**
     * Indexed by PanelState ordinal: EXPANDED maps to 1, ANCHORED to 2, and every other state
     * stays 0.
     */
    static final int[] $SwitchMap$com$garsator$customs$PanelState =
            new int[PanelState.values().length];

    static {
        // Catching NoSuchFieldError leaves a missing state's slot at 0 instead of failing class
        // initialization.
        try {
            $SwitchMap$com$garsator$customs$PanelState[PanelState.EXPANDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // state not present at runtime
        }
        try {
            $SwitchMap$com$garsator$customs$PanelState[PanelState.ANCHORED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // state not present at runtime
        }
    }
}
