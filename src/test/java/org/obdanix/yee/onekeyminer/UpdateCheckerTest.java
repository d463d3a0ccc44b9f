/*
 * Tests the chat notice a player gets about a newer mod version. Each case points the local
 * version-list server at a list, starts a new update check, logs in once and waits for the check,
 * then returns only the messages of a second login. The shipped list should give one notice naming
 * 1.0.0 as installed and 1.1.0 as available. A list with no entry for game 1.21.11 and this
 * loader, or one whose newest match is the installed 1.0.0, should give none.
 */
package org.obdanix.yee.onekeyminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Example;
import example.VersionListServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class UpdateCheckerTest extends HostTest {
    private static final Path SHIPPED_LIST = Path.of("stubs/modrinth/versions.json");

    /** A new run's check against the list, then a later login; returns what that login was told. */
    private List<String> laterLoginMessages(Path list) throws Exception {
        VersionListServer.start(list);
        newUpdateCheck();
        Example.logIn(level, "Reader");
        awaitUpdateCheck();
        return Example.logIn(level, "Reader").getMessages().stream().map(Component::getString).toList();
    }

    @AfterEach
    void shippedList() throws Exception {
        // The server is shared and start swaps its list in place, so each test ends by restoring
        // the shipped list for the next.
        VersionListServer.start(SHIPPED_LIST);
    }

    @Test
    void laterLoginIsToldOfTheNewestVersionForThisGameAndLoader() throws Exception {
        assertEquals(List.of("OneKeyMiner 1.0.0 is installed; 1.1.0 is available"), laterLoginMessages(SHIPPED_LIST));
    }

    @ParameterizedTest
    @ValueSource(strings = {
            "[{\"version_number\": \"2.0.0\", \"game_versions\": [\"1.21.11\"], \"loaders\": [\"fabric\"], \"date_published\": \"2026-12-01T00:00:00Z\"},"
                    + " {\"version_number\": \"2.0.1\", \"game_versions\": [\"1.21\"], \"loaders\": [\"neoforge\"], \"date_published\": \"2026-12-02T00:00:00Z\"}]",
            "[{\"version_number\": \"0.9.0\", \"game_versions\": [\"1.21.11\"], \"loaders\": [\"NeoForge\"], \"date_published\": \"2026-08-01T00:00:00Z\"},"
                    + " {\"version_number\": \"1.0.0\", \"game_versions\": [\"1.21.11\"], \"loaders\": [\"NeoForge\"], \"date_published\": \"2026-09-01T00:00:00Z\"}]"})
    void noNoticeWithoutAMatchingEntryOrWhenTheNewestIsInstalled(String list) throws Exception {
        // Written to a temp file because the server serves a path and rereads it on each request.
        assertEquals(List.of(), laterLoginMessages(Files.writeString(Files.createTempFile("versions", ".json"), list)));
    }
}
