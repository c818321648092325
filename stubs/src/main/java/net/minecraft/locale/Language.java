// Stand-in for Minecraft's Language: the current translation table, which text components resolve through.
package net.minecraft.locale;

public abstract class Language {
    /**
     * Minecraft's default loads the bundled en_us table; this one knows no keys.
     */
    private static Language instance = new Language() {
        @Override
        public String m_118919_(String key, String fallback) {
            return fallback;
        }

        @Override
        public boolean m_6722_(String key) {
            return false;
        }
    };

    public static Language m_128107_() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public abstract String m_118919_(String key, String fallback);

    public abstract boolean m_6722_(String key);
}
