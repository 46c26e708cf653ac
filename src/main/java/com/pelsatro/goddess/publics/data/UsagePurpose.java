/*
 * Declares three purpose constants; no behavior is attached to them here.
 */
package com.pelsatro.goddess.publics.data;

public enum UsagePurpose {
    GENERAL_PURPOSE,
    SPECIAL_PURPOSE,
    MIXED_MODE,
}
