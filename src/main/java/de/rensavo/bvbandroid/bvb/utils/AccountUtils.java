/*
 * Returns the first account in the array whose name exactly equals the given name, or null when
 * none matches or the array is empty.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.accounts.Account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AccountUtils {
    private AccountUtils() {
        // No instances.
    }

    @Nullable
    public static Account findAccountByName(@NonNull Account[] accounts, @NonNull String name) {
        for (Account account : accounts) {
            if (name.equals(account.name)) {
                return account;
            }
        }

        return null;
    }
}
