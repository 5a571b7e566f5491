package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/**
 * Stand-in for the game's main and its window: reads console commands from standard input until
 * quit or end of input (the commands are listed in the README).
 */
public final class Main {
    private Main() {}

    /**
     * Ignores its arguments and opens no window, while the game's main parses launch options and
     * starts the game loop.
     */
    public static void main(String[] args) throws IOException {
        Minecraft minecraft = new Minecraft();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("quit")) {
                return;
            }
            if (!words[0].isEmpty()) {
                try {
                    System.out.println(run(minecraft, words));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
    }

    private static String run(Minecraft minecraft, String[] words) {
        switch (words[0]) {
            case "key":
                // GLFW's key codes for letters are their upper-case characters.
                KeyMapping.click(Character.toUpperCase(words[1].charAt(0)));
                return "pressed " + words[1];
            case "tick":
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    minecraft.tick();
                }
                return "ticked " + ticks;
            case "player":
                minecraft.player = new LocalPlayer(number(words[1]), number(words[2]), number(words[3]));
                return "player at " + words[1] + " " + words[2] + " " + words[3];
            case "play":
                String[] id = words[2].split(":", 2);
                return minecraft.soundEngine.play(new SimpleSoundInstance(
                        Identifier.fromNamespaceAndPath(id[0], id[1]), SoundSource.valueOf(words[1].toUpperCase()),
                        number(words[3]), number(words[4]), number(words[5]),
                        words.length > 6 && words[6].equals("relative"))).toString();
            case "screen":
                return describeScreen(minecraft);
            case "click":
                AbstractWidget clicked = widget(minecraft, words[1]);
                clicked.onClick();
                return clicked.getMessage().getString();
            case "slide":
                AbstractSliderButton slider = (AbstractSliderButton) widget(minecraft, words[1]);
                slider.setValue(number(words[2]));
                return slider.getMessage().getString();
            case "resize":
                minecraft.resizeDisplay(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                return "resized to " + words[1] + "x" + words[2];
            case "esc":
                if (minecraft.screen != null) {
                    minecraft.screen.onClose();
                }
                return describeScreen(minecraft);
            default:
                return "unknown command: " + words[0];
        }
    }

    private static String describeScreen(Minecraft minecraft) {
        if (minecraft.screen == null) {
            return "no screen";
        }
        StringBuilder text = new StringBuilder("screen: " + minecraft.screen.getTitle().getString());
        int index = 0;
        for (AbstractWidget widget : minecraft.screen.widgets()) {
            text.append(String.format("%n  [%d] %s at %d,%d size %dx%d", index++, widget.getMessage().getString(),
                    widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight()));
        }
        return text.toString();
    }

    private static AbstractWidget widget(Minecraft minecraft, String index) {
        return minecraft.screen.widgets().get(Integer.parseInt(index));
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
