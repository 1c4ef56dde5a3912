// Stand-in for Minecraft's EntityArgument (not the project's code): a player name, @s, @p, @a or @e, resolved
// against the server when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private final boolean playersOnly;

    private EntityArgument(boolean playersOnly) {
        this.playersOnly = playersOnly;
    }

    public record Selector(String text, boolean playersOnly) {
        List<Entity> find(CommandSourceStack source) throws CommandSyntaxException {
            List<Entity> found = new ArrayList<>();
            List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
            switch (text) {
                case "@s" -> {
                    if (source.getEntity() != null) {
                        found.add(source.getEntity());
                    }
                }
                case "@p" -> {
                    if (!players.isEmpty()) {
                        // @p takes the running player, else the first listed player, while
                        // Minecraft picks the player nearest the source's position.
                        found.add(source.getPlayer() != null ? source.getPlayer() : players.get(0));
                    }
                }
                case "@a" -> found.addAll(players);
                case "@e" -> {
                    for (ServerLevel level : source.getServer().getAllLevels()) {
                        found.addAll(level.getEntities());
                    }
                }
                default -> {
                    ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(text);
                    if (player != null) {
                        found.add(player);
                    }
                }
            }
            if (playersOnly) {
                found.removeIf(e -> !(e instanceof ServerPlayer));
            }
            if (found.isEmpty()) {
                throw new CommandSyntaxException(playersOnly ? "No player was found" : "No entity was found", null);
            }
            return found;
        }
    }

    public static EntityArgument players() {
        return new EntityArgument(true);
    }

    public static EntityArgument entities() {
        return new EntityArgument(false);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).find(context.getSource()).stream().map(e -> (ServerPlayer) e).toList();
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).find(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readUnquotedString();
        // Only the four bare selectors pass here, and names must be 1 to 16 word characters;
        // Minecraft also takes @r, selector arguments in brackets and UUIDs, and rejects @e for
        // players() with its own message.
        if (text.startsWith("@") && !List.of("@s", "@p", "@a", "@e").contains(text)
                || playersOnly && text.equals("@e") || !text.startsWith("@") && !text.matches("\\w{1,16}")) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid name or selector '" + text + "'", reader);
        }
        return new Selector(text, playersOnly);
    }
}
