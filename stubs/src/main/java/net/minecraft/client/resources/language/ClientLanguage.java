// Stand-in for Minecraft's ClientLanguage: en_us lang files of every namespace, read from the class path.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.locale.Language;

public class ClientLanguage extends Language {
    private final Map<String, String> storage;

    private ClientLanguage(Map<String, String> storage) {
        this.storage = storage;
    }

    /**
     * This takes namespaces and reads only their en_us file from the class path, where Minecraft
     * takes language codes and reads each one from every resource pack.
     */
    public static ClientLanguage load(List<String> namespaces) {
        Map<String, String> storage = new HashMap<>();
        for (String namespace : namespaces) {
            try (InputStream in = ClientLanguage.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in != null) {
                    storage.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new ClientLanguage(storage);
    }

    @Override
    public String m_118919_(String key, String fallback) {
        return storage.getOrDefault(key, fallback);
    }

    @Override
    public boolean m_6722_(String key) {
        return storage.containsKey(key);
    }
}
