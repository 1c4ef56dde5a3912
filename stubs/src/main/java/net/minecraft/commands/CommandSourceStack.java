// Stand-in for Minecraft's command source (not the project's code): who runs a command, with what permission,
// and where its feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (getPlayer() == null) {
            throw new CommandSyntaxException("A player is required to run this command here", null);
        }
        return getPlayer();
    }

    /** The level of the entity that runs the command, or the overworld. */
    public ServerLevel getLevel() {
        return entity != null ? (ServerLevel) entity.level() : server.overworld();
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here; in Minecraft it also passes the message on to other
        // operators and the server log.
        host.Host.message(entity, "chat", message.get().getString());
    }

    public void sendFailure(Component message) {
        host.Host.message(entity, "error", message.getString());
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        return getPlayerOrException();
    }

    public MinecraftServer m_81377_() {
        return getServer();
    }

    public boolean m_6761_(int level) {
        return hasPermission(level);
    }

    public void m_81354_(Component message, boolean allowLogging) {
        sendSuccess(() -> message, allowLogging);
    }

    public void m_81352_(Component message) {
        sendFailure(message);
    }
}
