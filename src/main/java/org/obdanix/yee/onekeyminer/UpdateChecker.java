/*
 * Checks once per server run which build of the mod is the latest published, and tells players on
 * login when theirs differs. The first server-side login starts a background HTTP request. Its
 * JSON list is filtered to entries naming the exact running game version and the neoforge loader,
 * and the newest by publish timestamp is kept in a static field. Each login compares the installed
 * version string with that value and sends a translatable message when they differ. While the
 * fetch is pending, or after it fails, the value stays null and nothing is sent.
 */
package org.obdanix.yee.onekeyminer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "onekeyminer")
public class UpdateChecker {
    
    private static final String PROJECT_ID = "LZu4H9cp"; // Modrinth 项目ID

    // The system property onekeyminer.updateUrl points the check at another address.
    private static final String API_URL = System.getProperty("onekeyminer.updateUrl",
            "https://api.modrinth.com/v2/project/" + PROJECT_ID + "/version");
    /**
     * Written by the background task and read on the server thread; null means not fetched yet,
     * failed, or no matching entry.
     */
    private static String latestVersion = null;
    /**
     * Set before the request starts, so a failed or empty fetch is not retried during this run.
     */
    private static boolean checked = false;
    private static final boolean ALLOW_MAJOR_MATCH = false;

    private static void fetchLatestVersion() {
        if (checked) return;
        checked = true;
        CompletableFuture.runAsync(() -> {

            try {
                String mcVersion = SharedConstants.getCurrentVersion().id();
                String loader = detectLoader();
                HttpClient client = HttpClient.newHttpClient();
                HttpRequest req = HttpRequest.newBuilder()
                        .uri(URI.create(API_URL))
                        .build();
                HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
                // The body must be a JSON array; anything else throws into the catch below and
                // leaves latestVersion unchanged.
                JsonArray root = JsonParser.parseString(res.body()).getAsJsonArray();
                String bestVersion = null;
                String publishedDate = null;
                for (JsonElement elem : root) {
                    JsonObject file = elem.getAsJsonObject();
                    JsonArray gameVersions = file.getAsJsonArray("game_versions");
                    JsonArray loaders = file.getAsJsonArray("loaders");
                    boolean supportsGame = false;
                    for (JsonElement v : gameVersions) {
                        String supported = v.getAsString();
                        // 精确匹配
                        if (mcVersion.equals(supported)) {
                            supportsGame = true;
                            break;
                        }
                    }
                    boolean supportsLoader = false;
                    for (JsonElement l : loaders) {
                        if (loader.equalsIgnoreCase(l.getAsString())) {
                            supportsLoader = true;
                            break;
                        }
                    }
                    if (supportsGame && supportsLoader) {
                        String versionNumber = file.get("version_number").getAsString();
                        String date = file.get("date_published").getAsString();
                        // Dates compare as strings, so the entry whose date string sorts last
                        // wins, and equal dates keep the earlier entry in array order.
                        if (publishedDate == null || date.compareTo(publishedDate) > 0) {
                            bestVersion = versionNumber;
                            publishedDate = date;
                        }
                    }
                }
                latestVersion = bestVersion;
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static String detectLoader() {
        return "neoforge";
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        fetchLatestVersion();
        // The login that starts the fetch may read null here and send nothing; later logins see
        // the stored result.
        if (latestVersion == null) return;
        String current = ModList.get().getModContainerById("onekeyminer")
                .map(c -> c.getModInfo().getVersion().toString())
                .orElse("unknown");
        // This is plain string inequality, not a version ordering, so a newer local build or the
        // "unknown" fallback also triggers the message.
        if (!current.equals(latestVersion)) {
            sp.sendSystemMessage(Component.translatable("message.onekeyminer.update_available", current, latestVersion));
        }
    }
}
