// Stand-in for the vendor framework's android.securityprofile.policy.Policy: only its dotted Version.
package android.securityprofile.policy;

/**
 * Security profile policy.
 */
public class Policy {
    /**
     * A dotted version such as "1.2.10", compared part by part as numbers.
     */
    public static class Version implements Comparable<Version> {
        private final int[] mParts;

        private Version(int[] parts) {
            mParts = parts;
        }

        /**
         * Parses the stored form; a part that is not a number counts as 0.
         */
        public static Version fromPersistString(String text) {
            String[] items = text == null ? new String[0] : text.trim().split("\\.");
            int[] parts = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                try {
                    parts[i] = Integer.parseInt(items[i].trim());
                } catch (NumberFormatException e) {
                    parts[i] = 0;
                }
            }
            return new Version(parts);
        }

        @Override
        public int compareTo(Version other) {
            int length = Math.max(mParts.length, other.mParts.length);
            for (int i = 0; i < length; i++) {
                int mine = i < mParts.length ? mParts[i] : 0;
                int theirs = i < other.mParts.length ? other.mParts[i] : 0;
                if (mine != theirs) {
                    return Integer.compare(mine, theirs);
                }
            }
            return 0;
        }
    }
}
