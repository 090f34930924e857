// Bukkit API stand-in. Keeps YAML as dotted paths, over defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	// A missing file gives an empty configuration
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			config.load(in);
		} catch (IOException e) {}
		return config;
	}

	public Object get(String path) {
		// A section path gives null here, unlike Bukkit, which returns the section.
		return values.containsKey(path) || defaults == null ? values.get(path) : defaults.get(path);
	}

	// A value or a section
	public boolean contains(String path) {
		return values.keySet().stream().anyMatch(key -> (key + ".").startsWith(path + ".")) || defaults != null && defaults.contains(path);
	}

	public boolean getBoolean(String path) { return get(path) instanceof Boolean value && value; }
	public int getInt(String path) { return get(path) instanceof Number value ? value.intValue() : 0; }
	public String getString(String path) { return Objects.toString(get(path), null); }
	/**
	 * A null value is stored here; Bukkit removes the path instead.
	 */
	public void set(String path, Object value) { values.put(path, value); }
	public FileConfiguration options() { return this; }
	public void copyDefaults(boolean copyDefaults) { this.copyDefaults = copyDefaults; }
	public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

	public void load(InputStream in) {
		load("", new Yaml().load(in));
	}

	private void load(String prefix, Map<?, ?> map) {
		if (map == null) return;
		map.forEach((key, value) -> {
			if (value instanceof Map<?, ?> section) load(prefix + key + ".", section);
			else values.put(prefix + key, value);
		});
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) defaults.values.forEach(values::putIfAbsent);
		Map<String, Object> root = new LinkedHashMap<>();
		values.forEach((path, value) -> {
			Map<String, Object> map = root;
			String[] keys = path.split("\\.");
			for (int i = 0; i < keys.length - 1; i++) map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
			map.put(keys[keys.length - 1], value);
		});
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml().dump(root, writer);
		}
	}
}
