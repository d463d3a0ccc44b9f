package org.obdanix.onekeyminer.chain;

import net.minecraft.class_1799;

/**
 * Checks that the stack held after a break is still the original tool, allowing for durability loss.
 */
final class OriginalToolGuard {
    private OriginalToolGuard() {
    }

    static boolean matchesAfterBreak(class_1799 original, class_1799 current) {
        // A null on either side counts as a mismatch, never as a match.
        if (original == null || current == null) {
            return false;
        }
        // Empty-hand breaks are allowed and should stay empty.
        if (original.method_7960() || current.method_7960()) {
            return original.method_7960() && current.method_7960();
        }

        // We accept normal durability loss, but reject swapping to a different item while the chain is running.
        if (original.method_7947() != current.method_7947() || !class_1799.method_7984(original, current)) {
            return false;
        }
        // Work on a copy so the caller's original stack keeps its recorded damage; only the copy
        // is adjusted before the full comparison.
        class_1799 normalizedOriginal = original.method_7972();
        if (normalizedOriginal.method_7963()) {
            // Copy the current damage so that durability differences are ignored in the comparison.
            normalizedOriginal.method_7974(current.method_7919());
        }
        // This final check still compares everything except damage, so a tool whose components
        // changed mid-chain fails the match.
        return class_1799.method_31577(normalizedOriginal, current);
    }
}
