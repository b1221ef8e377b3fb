package com.fenveza.inffriend.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenveza.inffriend.ServerTest;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class FriendCommandTest extends ServerTest {

    @Test
    void reloadNeedsThePermissionAndReadsTheConfigAgain() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        server.command(alice, "/friend reload");
        assertEquals("[InfFriend] Нет прав.", last(alice));

        server.op("Alice");
        config("gui.title", "&aМои друзья");
        server.command(alice, "/friend reload");
        assertEquals("[InfFriend] Конфиг перезагружен.", last(alice));
        assertEquals("§aМои друзья", plugin.cfg().guiTitle());
    }

    @Test
    void addAnswersTheFriendLimitOnce() throws Exception {
        config("limits.max-friends", 1);
        start();
        StandInPlayer alice = server.join("Alice");
        befriend(alice, server.join("Bob"));
        server.join("Carol");
        server.command(alice, "/friend add Carol");
        assertEquals("[InfFriend] Лимит друзей достигнут.", last(alice));
    }
}
