package com.fenveza.inffriend.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenveza.inffriend.ServerTest;
import com.fenveza.inffriend.friend.FriendRequestService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class FriendCommandTest extends ServerTest {

    private static final String RELOAD_LINE = "[InfFriend] • /friend reload — перезагрузить конфиг";
    private static final String SIT_LINE = "[InfFriend] • /friend sit <ник> — запрос на посадку на голову";

    @Test
    void helpHidesReloadWithoutThePermissionAndShowsSitWhileItIsOn() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        // "/friend add" without a name answers with the help, and that help includes the sit line
        // while sit-on-head is on.
        server.command(alice, "/friend add");
        assertTrue(alice.messages.contains(SIT_LINE));
        assertFalse(alice.messages.contains(RELOAD_LINE));

        alice.messages.clear();
        server.op("Alice");
        // Config changes made in memory take effect without a reload. An unknown subcommand such
        // as "whatever" also shows the help, now with reload for an op and without sit.
        plugin.getConfig().set("features.sit-on-head", false);
        server.command(alice, "/friend whatever");
        assertTrue(alice.messages.contains(RELOAD_LINE));
        assertFalse(alice.messages.contains(SIT_LINE));

        // The console is refused for every subcommand, and its answer appears in the server
        // output.
        server.command(server.console, "/friend help");
        assertTrue(out.contains("[console] [InfFriend] Команда только для игроков."));
    }

    @Test
    void addRefusesUnknownSelfAndFriendsAndKeepsARequestForAnOfflinePlayer() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        server.command(alice, "/friend add Nobody");
        assertEquals("[InfFriend] Такой игрок ни разу не заходил на сервер.", last(alice));
        // "alice" is matched to Alice regardless of case, which counts as choosing oneself.
        server.command(alice, "/friend add alice");
        assertEquals("[InfFriend] Нельзя выбрать самого себя.", last(alice));

        // A request to a player who is offline but known is kept, and Bob can accept it after
        // rejoining.
        server.quit("Bob");
        server.command(alice, "/friend add Bob");
        assertEquals("[InfFriend] Заявка отправлена игроку Bob.", last(alice));
        server.join("Bob");
        server.command(bob, "/friend accept Alice");
        assertEquals("[InfFriend] Теперь вы друзья с Alice!", last(bob));
        assertEquals("[InfFriend] Теперь вы друзья с Bob!", last(alice));

        server.command(alice, "/friend add Bob");
        assertEquals("[InfFriend] Вы уже друзья.", last(alice));
    }

    @Test
    void requestsAreAcceptedOrDeniedAndFriendsRemovedBothWaysAndSaved() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        StandInPlayer carol = server.join("Carol");
        String bobsKey = "players." + bob.getUniqueId() + ".friends";

        server.command(alice, "/friend add Bob");
        assertEquals("[✓ Принять] <run_command: /friend accept Alice>  [✗ Отклонить] <run_command: /friend deny Alice>", last(bob));
        // "yes" works like accept and "no" like deny. Answering a sender who never sent a request
        // gets the "no request" line.
        server.command(bob, "/friend yes Carol");
        assertEquals("[InfFriend] Нет заявки от этого игрока.", last(bob));
        server.command(bob, "/friend yes Alice");
        assertTrue(plugin.friends().areFriends(alice.getUniqueId(), bob.getUniqueId()));
        // Accepting writes friends.yml straight away, before any stop.
        assertEquals(List.of(alice.getUniqueId().toString()),
                YamlConfiguration.loadConfiguration(dataFile("friends.yml")).getStringList(bobsKey));

        server.command(carol, "/friend add Bob");
        server.command(bob, "/friend no Carol");
        assertEquals("[InfFriend] Заявка от Carol отклонена.", last(bob));
        // Denying removes the request, so accepting afterwards finds nothing.
        server.command(bob, "/friend accept Carol");
        assertEquals("[InfFriend] Нет заявки от этого игрока.", last(bob));

        // "del" and "remove" both remove a friend. Both sides are told, and the saved list becomes
        // empty.
        server.command(bob, "/friend del Alice");
        assertEquals("[InfFriend] Alice больше не в друзьях.", last(bob));
        assertEquals("[InfFriend] Bob больше не в друзьях.", last(alice));
        assertFalse(plugin.friends().friendsOf(alice.getUniqueId()).contains(bob.getUniqueId()));
        assertEquals(List.of(), YamlConfiguration.loadConfiguration(dataFile("friends.yml")).getStringList(bobsKey));
        server.command(bob, "/friend remove Alice");
        assertEquals("[InfFriend] Вы не друзья.", last(bob));
    }

    @Test
    void requestsExpireAfterTheAgeLimitClampedToTenSeconds() throws Exception {
        // Requesting 1 second should give a 10-second limit, as the test name says. So the
        // 9-second-old request from Alice is still valid, and Carol's 11-second-old one has
        // expired.
        config("requests.expire-seconds", 1);
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        StandInPlayer carol = server.join("Carol");
        server.command(alice, "/friend add Bob");
        server.command(carol, "/friend add Bob");
        age(alice, bob, 9_000);
        age(carol, bob, 11_000);

        server.command(bob, "/friend accept Carol");
        assertEquals("[InfFriend] Нет заявки от этого игрока.", last(bob));
        server.command(bob, "/friend accept Alice");
        assertEquals("[InfFriend] Теперь вы друзья с Alice!", last(bob));
    }

    @SuppressWarnings("unchecked")
    private void age(StandInPlayer from, StandInPlayer to, long millis) throws Exception {
        // Replaces the stored request with one created millis ago. The receiver's inner map must
        // already exist, so a request has to be sent first.
        Field f = FriendRequestService.class.getDeclaredField("incoming");
        f.setAccessible(true);
        Map<UUID, Map<UUID, FriendRequestService.Request>> incoming = (Map<UUID, Map<UUID, FriendRequestService.Request>>) f.get(plugin.requests());
        incoming.get(to.getUniqueId()).put(from.getUniqueId(),
                new FriendRequestService.Request(from.getUniqueId(), to.getUniqueId(), System.currentTimeMillis() - millis));
    }

    @Test
    void addAnswersTheFriendLimitOnce() throws Exception {
        // With max-friends 1, Alice already has Bob, so a request to Carol is refused with the
        // limit message.
        config("limits.max-friends", 1);
        start();
        StandInPlayer alice = server.join("Alice");
        befriend(alice, server.join("Bob"));
        server.join("Carol");
        server.command(alice, "/friend add Carol");
        assertEquals("[InfFriend] Лимит друзей достигнут.", last(alice));
    }

    @Test
    void sitRequestsAreAllowedOrDeniedByTheFriendSatOn() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        StandInPlayer carol = server.join("Carol");
        befriend(alice, bob);
        server.command(carol, "/friend sit Bob");
        assertEquals("[InfFriend] Вы не друзья.", last(carol));

        // Denying uses up the sit request, so the following sitaccept finds none. A fresh request
        // is needed before acceptance seats Alice on Bob.
        server.command(alice, "/friend sit Bob");
        assertEquals("[✓ Разрешить] <run_command: /friend sitaccept Alice>  [✗ Запретить] <run_command: /friend sitdeny Alice>", last(bob));
        server.command(bob, "/friend sitdeny Alice");
        assertEquals("[InfFriend] Тебе запретили сесть на голову.", last(alice));
        server.command(bob, "/friend sitaccept Alice");
        assertEquals("[InfFriend] Нет запроса на посадку от этого игрока.", last(bob));

        server.command(alice, "/friend sit Bob");
        server.command(bob, "/friend sitaccept Alice");
        assertEquals(List.of(alice), bob.getPassengers());
        assertEquals("[InfFriend] Тебе разрешили сесть на голову игрока Bob.", last(alice));
    }

    @Test
    void reloadNeedsThePermissionAndReadsTheConfigAgain() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        // Without the permission reload is refused; making Alice an op grants it.
        server.command(alice, "/friend reload");
        assertEquals("[InfFriend] Нет прав.", last(alice));

        server.op("Alice");
        // The title is written to disk after start, so only the reload can pick it up. "&a" comes
        // back translated as "§a".
        config("gui.title", "&aМои друзья");
        server.command(alice, "/friend reload");
        assertEquals("[InfFriend] Конфиг перезагружен.", last(alice));
        assertEquals("§aМои друзья", plugin.cfg().guiTitle());
    }

    @Test
    void tabCompletesSubcommandsAndNames() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        befriend(alice, server.join("Bob"));
        server.join("Carol");
        // Subcommands are completed by prefix.
        assertEquals(List.of("add", "accept"), server.tab(alice, "/friend a"));
        // add offers every other online player, the friend Bob included.
        assertEquals(List.of("Bob", "Carol"), server.tab(alice, "/friend add "));
        // sit offers only friends, so Carol is left out.
        assertEquals(List.of("Bob"), server.tab(alice, "/friend sit "));
        // The name prefix is matched regardless of case: "c" gives Carol.
        assertEquals(List.of("Carol"), server.tab(alice, "/friend remove c"));
        // /fmsg completes to online friends only.
        assertEquals(List.of("Bob"), server.tab(alice, "/fmsg "));
    }
}
