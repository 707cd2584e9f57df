/*
 * Lists the three privacy consent flags; MINIMUM holds the first two and ALL holds every constant.
 */
package de.rensavo.matchday.models.preferences;

import java.util.EnumSet;

public enum PrivacyPermission {
    FIREBASE_CRASHLYTICS,
    FIREBASE_ANALYTICS,
    SMART_AD;

    public static final EnumSet<PrivacyPermission> MINIMUM = EnumSet.of(
            FIREBASE_CRASHLYTICS,
            FIREBASE_ANALYTICS
    );

    public static final EnumSet<PrivacyPermission> ALL = EnumSet.allOf(PrivacyPermission.class);
}
