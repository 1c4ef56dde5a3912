// Stand-in for Minecraft's older TextComponent (not the project's code): plain text.
package net.minecraft.network.chat;

public class TextComponent extends Component {
    public TextComponent(String text) {
        super(text);
    }
}
