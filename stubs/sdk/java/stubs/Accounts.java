/*
 * Stand-in helper, not the SDKs' code: reads the accounts file that the Zing ME and Zalo
 * stand-ins answer from, stubs/accounts.json unless -Dstubs.accounts=PATH names another.
 */
package stubs;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public final class Accounts {

    private Accounts() {
    }

    /**
     * The named section of the accounts file, read afresh; null when the file leaves it out.
     */
    public static JSONObject section(String name) {
        File file = new File(System.getProperty("stubs.accounts", "stubs/accounts.json"));
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).optJSONObject(name);
        } catch (Exception e) {
            throw new IllegalStateException("accounts file " + file + ": " + e.getMessage(), e);
        }
    }
}
