// Stand-in for Minecraft's DimensionDataStorage: data/<namespace>/<path>.json under the world folder.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Stores each saved-data type as JSON text in a namespace folder, unlike Minecraft, which writes
 * NBT .dat files.
 */
public class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, ignored -> {
            Path file = file(type.id());
            try {
                return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                try {
                    Path file = file(type.id());
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, ((SavedDataType<SavedData>) type).codec().encode(data).toString());
                    data.setDirty(false);
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        });
    }

    private Path file(Identifier id) {
        return dataFolder.resolve(id.namespace()).resolve(id.path() + ".json");
    }
}
