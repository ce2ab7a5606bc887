/*
 * Runs three chat-driven mini-games, each keeping per-player state in static maps keyed by the
 * player's UUID. A start method creates the state and sends the first prompt. The matching handle
 * method, called once per command, advances that state and pays or charges money through
 * RKNSavedData.addMoney. It removes the state when the game ends. Calling a handle method with no
 * session only sends an error message, and cleanupOnLogout drops whatever a player left behind.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Flappy MAX, crossword quiz, and minesweeper games.
 */
public class PhoneGamesHandler {

    /**
     * One shared Random draws gap positions, jump outcomes and mine counts for every session.
     */
    private static final Random RANDOM = new Random();
    // ═══════════════════════════════════════════════
    // FLAPPY MAX
    // ═══════════════════════════════════════════════
    private static final Map<UUID, FlappyState> flappySessions = new HashMap<>();

    /**
     * Lives in flappySessions from startFlappy until handleJump finishes or crashes the game, or
     * until cleanupOnLogout removes it.
     */
    private static class FlappyState {
        int pipesPassed  = 0;
        int totalPipes   = 10;
        int gapPosition; // first column of the 3-wide gap (3-12)
        int playerPos    = 7; // center
        boolean waitingForJump = false;
        long nextPipeTick = 0;
    }

    public static void startFlappy(net.minecraft.server.level.ServerPlayer sp) {
        FlappyState state = new FlappyState();
        state.nextPipeTick = sp.m_9236_().m_46467_() + 20;
        // nextInt(10) gives 0-9, so the gap starts at column 3-12 and its last column is at most
        // 14, the final one of the 15 columns drawn by sendPipeDisplay.
        state.gapPosition  = 3 + RANDOM.nextInt(10);
        // put replaces any running session for this player, so starting again resets progress to
        // zero.
        flappySessions.put(sp.m_20148_(), state);
        sp.m_213846_(Component.m_237113_("§b🐦 FLAPPY MAX — Пролети через 10 труб!"));
        sp.m_213846_(Component.m_237113_("§7Напишите /jump чтобы прыгнуть. Удачи!"));
    }

    public static void handleJump(net.minecraft.server.level.ServerPlayer sp) {
        FlappyState state = flappySessions.get(sp.m_20148_());
        if (state == null) {
            sp.m_213846_(Component.m_237113_("§cИгра не запущена. Используйте телефон → Игры → Flappy MAX."));
            return;
        }
        // Jump lands the player within one position of the gap
        state.playerPos = state.gapPosition + RANDOM.nextInt(3) - 1;
        // playerPos is gap-1, gap or gap+1 with equal chance, and only gap-1 fails this test, so
        // each jump passes with probability 2/3; with gap 5, position 4 crashes while 5 and 6
        // pass.
        if (state.playerPos >= state.gapPosition && state.playerPos < state.gapPosition + 3) {
            state.pipesPassed++;
            sp.m_213846_(Component.m_237113_("§a✔ Труба " + state.pipesPassed + "/" + state.totalPipes + " пройдена!"));
            // On the tenth pass the game pays 15 and removes the session, returning before a new
            // gap is drawn or shown.
            if (state.pipesPassed >= state.totalPipes) {
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                data.addMoney(sp.m_20148_(), 15);
                sp.m_213846_(Component.m_237113_("§a🏆 Все 10 труб пройдены! +15₽!"));
                flappySessions.remove(sp.m_20148_());
                return;
            }
            // A fresh gap is drawn only after a pass, so the display shows the position the next
            // jump is tested against.
            state.gapPosition = 3 + RANDOM.nextInt(10);
            sendPipeDisplay(sp, state);
        } else {
            // Crashed
            int reward = state.pipesPassed >= 5 ? state.pipesPassed * 1 : 0;
            sp.m_213846_(Component.m_237113_("§cMAX разбился! Игра окончена. Пройдено: " + state.pipesPassed + "/10"));
            // Five or more pipes pay one per pipe, so 7 passed gives 7, while fewer pay nothing;
            // because reaching 10 ends the game earlier, a crash pays 0 or 5-9.
            if (reward > 0) {
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                data.addMoney(sp.m_20148_(), reward);
                sp.m_213846_(Component.m_237113_("§eЧастичная награда: +" + reward + "₽"));
            }
            // The session is removed on every crash, whether or not a reward was paid.
            flappySessions.remove(sp.m_20148_());
        }
    }

    /**
     * Draws one row of 15 three-character columns, blank inside the gap and solid elsewhere; with
     * gap 3, columns 3, 4 and 5 are blank.
     */
    private static void sendPipeDisplay(net.minecraft.server.level.ServerPlayer sp, FlappyState state) {
        StringBuilder sb = new StringBuilder("§f");
        for (int i = 0; i < 15; i++) {
            if (i >= state.gapPosition && i < state.gapPosition + 3) sb.append("   ");
            else sb.append("███");
        }
        sp.m_213846_(Component.m_237113_(sb.toString()));
        sp.m_213846_(Component.m_237113_("§7/jump чтобы пролететь!"));
    }

    // ═══════════════════════════════════════════════
    // CROSSWORD-LIKE QUIZ
    // ═══════════════════════════════════════════════
    private static final Map<UUID, Integer> crosswordStep = new HashMap<>();
    /**
     * Each row holds a clue at index 0 and its answer at index 1, and handleCrossword hard-codes
     * five steps to match these five rows.
     */
    private static final String[][] CROSSWORD_CLUES = {
        {"Лучший мессенджер, 3 буквы", "MAX"},
        {"Регулятор интернета, 3 буквы", "РКН"},
        {"Ответ на вопрос 'Вы согласны?', 2 буквы", "ДА"},
        {"Стандарт качества, 4 буквы", "ГОСТ"},
        {"Единица строительства в Minecraft, 4 буквы", "БЛОК"},
    };

    public static void startCrossword(net.minecraft.server.level.ServerPlayer sp) {
        // Starting again mid-quiz resets the step to the first clue.
        crosswordStep.put(sp.m_20148_(), 0);
        sp.m_213846_(Component.m_237113_("§e🔤 КРОССВОРД ЛОЯЛЬНОСТИ — 5 вопросов!"));
        sendCrosswordClue(sp, 0);
    }

    private static void sendCrosswordClue(net.minecraft.server.level.ServerPlayer sp, int idx) {
        sp.m_213846_(Component.m_237113_("§e" + (idx + 1) + ". " + CROSSWORD_CLUES[idx][0]));
        sp.m_213846_(Component.m_237113_("§7/crossword [ответ]"));
    }

    public static void handleCrossword(net.minecraft.server.level.ServerPlayer sp, String answer) {
        Integer step = crosswordStep.get(sp.m_20148_());
        if (step == null) { sp.m_213846_(Component.m_237113_("§cКроссворд не запущен.")); return; }
        // step is always 0-4 here, because the stored value stops at 4 and the entry is removed
        // after the fifth answer.
        String correct = CROSSWORD_CLUES[step][1];
        if (answer.equalsIgnoreCase(correct)) {
            sp.m_213846_(Component.m_237113_("§a✔ Верно!"));
        } else {
            sp.m_213846_(Component.m_237113_("§c✘ Неверно. Правильный ответ: " + correct));
        }
        // The step advances whether the answer was right or wrong, so each clue gets exactly one
        // attempt.
        step++;
        if (step < 5) {
            crosswordStep.put(sp.m_20148_(), step);
            sendCrosswordClue(sp, step);
        } else {
            // The 10 reward is paid after five answers no matter how many were correct.
            crosswordStep.remove(sp.m_20148_());
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            data.addMoney(sp.m_20148_(), 10);
            sp.m_213846_(Component.m_237113_("§a🔤 Кроссворд завершён! +10₽"));
        }
    }

    // ═══════════════════════════════════════════════
    // MINESWEEPER — "Сапёр РКН"
    // ═══════════════════════════════════════════════
    private static final Map<UUID, boolean[]> mineFields = new HashMap<>(); // true = mine
    private static final Map<UUID, boolean[]> mineRevealed = new HashMap<>();

    public static void startMinesweeper(net.minecraft.server.level.ServerPlayer sp) {
        // Cell index is row*3+col, so A1 is 0 and C3 is 8.
        boolean[] field = new boolean[9]; // 3x3
        int mineCount = 2 + RANDOM.nextInt(2); // 2-3 mines
        List<Integer> positions = new ArrayList<>(Arrays.asList(0,1,2,3,4,5,6,7,8));
        Collections.shuffle(positions);
        // The shuffled indices are distinct, so exactly mineCount different cells, 2 or 3, become
        // mines.
        for (int i = 0; i < mineCount; i++) field[positions.get(i)] = true;
        mineFields.put(sp.m_20148_(), field);
        // Every cell starts hidden because a new boolean array is all false.
        mineRevealed.put(sp.m_20148_(), new boolean[9]);
        sp.m_213846_(Component.m_237113_("§e💣 САПЁР РКН — 3x3 поле. Найдите VPN-мины!"));
        sendMineGrid(sp);
        sp.m_213846_(Component.m_237113_("§7/mine A1, /mine B2, /mine C3 и т.д."));
    }

    private static void sendMineGrid(net.minecraft.server.level.ServerPlayer sp) {
        boolean[] revealed = mineRevealed.get(sp.m_20148_());
        boolean[] field    = mineFields.get(sp.m_20148_());
        // With no session, for example after handleMine has removed it, nothing is drawn.
        if (revealed == null || field == null) return;
        String[] rows = {"A","B","C"};
        sp.m_213846_(Component.m_237113_("§f  1 2 3"));
        for (int r = 0; r < 3; r++) {
            StringBuilder sb = new StringBuilder("§f" + rows[r] + " ");
            for (int c = 0; c < 3; c++) {
                int idx = r * 3 + c;
                // Hidden cells all show the same grey square, so mines stay unseen until opened.
                if (revealed[idx]) {
                    if (field[idx]) sb.append("§c✖ ");
                    else sb.append("§a✔ ");
                } else {
                    sb.append("§7■ ");
                }
            }
            sp.m_213846_(Component.m_237113_(sb.toString()));
        }
    }

    public static void handleMine(net.minecraft.server.level.ServerPlayer sp, String cell) {
        boolean[] field = mineFields.get(sp.m_20148_());
        boolean[] revealed = mineRevealed.get(sp.m_20148_());
        if (field == null || revealed == null) { sp.m_213846_(Component.m_237113_("§cСапёр не запущен.")); return; }

        // Uppercasing lets "b2" work; only the first two characters are read, so "B2x" counts as
        // B2.
        cell = cell.toUpperCase();
        if (cell.length() < 2) {
            sp.m_213846_(Component.m_237113_("§cНеверная клетка. Используйте A1-C3."));
            return;
        }
        int row = cell.charAt(0) - 'A';
        // For "C3", row is 'C'-'A' = 2 and col is '3'-'1' = 2, giving index 8; letters or digits
        // outside A-C or 1-3 fall outside 0-2 and are rejected below.
        int col = cell.charAt(1) - '1';
        if (row < 0 || row > 2 || col < 0 || col > 2) {
            sp.m_213846_(Component.m_237113_("§cНеверная клетка. Используйте A1-C3."));
            return;
        }
        int idx = row * 3 + col;
        // Already open cells are rejected before marking, so the same cell cannot be paid or
        // charged twice.
        if (revealed[idx]) { sp.m_213846_(Component.m_237113_("§eКлетка уже открыта.")); return; }
        revealed[idx] = true;

        if (!field[idx]) {
            sp.m_213846_(Component.m_237113_("§a✔ Чисто!"));
            sendMineGrid(sp);
            // Check win
            boolean allSafe = true;
            // The game is won once every non-mine cell is revealed, which means seven safe reveals
            // with 2 mines or six with 3.
            for (int i = 0; i < 9; i++) if (!field[i] && !revealed[i]) { allSafe = false; break; }
            if (allSafe) {
                RKNSavedData data = RKNSavedData.get(sp.m_20194_());
                data.addMoney(sp.m_20148_(), 20);
                sp.m_213846_(Component.m_237113_("§a🏆 Все мины обнаружены! +20₽!"));
                mineFields.remove(sp.m_20148_());
                mineRevealed.remove(sp.m_20148_());
            }
        } else {
            // Hit a mine!
            RKNSavedData data = RKNSavedData.get(sp.m_20194_());
            // The penalty is a negative amount to addMoney, and the grid is redrawn before the
            // maps are cleared so the hit cell still shows; after removal, sendMineGrid would draw
            // nothing.
            data.addMoney(sp.m_20148_(), -10);
            sp.m_213846_(Component.m_237113_("§c💥 Обнаружен VPN! -10₽"));
            sendMineGrid(sp);
            mineFields.remove(sp.m_20148_());
            mineRevealed.remove(sp.m_20148_());
        }
    }
    /** Called on player logout to free session memory. */
    public static void cleanupOnLogout(java.util.UUID uuid) {
        // Clears all four session maps for the player; a player with no entry in a map is left
        // unchanged.
        flappySessions.remove(uuid);
        crosswordStep.remove(uuid);
        mineFields.remove(uuid);
        mineRevealed.remove(uuid);
    }

}
