/*
 * Part of the stand-in game (no host has it): every line the stand-ins print goes through here,
 * to standard output and to a record that tests read.
 */
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameLog {
    private static final List<String> LINES = new CopyOnWriteArrayList<>();

    private GameLog() {
    }

    public static void print(String line) {
        LINES.add(line);
        System.out.println(line);
    }

    public static List<String> lines() {
        return List.copyOf(LINES);
    }

    public static void clear() {
        LINES.clear();
    }
}
