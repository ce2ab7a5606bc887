/*
 * Runs one randomly drawn broadcast event for every online player, rewarding those RKNSavedData
 * marks as having MAX and penalising the rest with fines, violations, an effect, a teleport to
 * spawn or an inspector. Event 7 also sets the static globalDiscount and globalMarkup flags for
 * other code to read and records in priceModExpire when they lapse. The flags are cleared only at
 * the start of a later triggerEvent call once that time has passed. The inspector penalty needs
 * inspectorHandler assigned beforehand, or it is skipped.
 */
package com.jalrinor.event;

import com.jalrinor.data.RKNSavedData;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MaxEventHandler {

    private static final Random RANDOM = new Random();
    /**
     * Tick value after which the event 7 flags may be cleared; it is held per instance while the
     * flags are static, so every instance shares the flags but keeps its own expiry.
     */
    private long priceModExpire = 0;
    public static boolean globalDiscount = false;
    public static boolean globalMarkup = false;

    public InspectorHandler inspectorHandler;

    public void triggerEvent() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server there are no players or saved data to act on.
        if (server == null) return;

        long gameTime = server.m_129783_().m_46467_();

        // Сброс модификаторов цен при истечении
        if (gameTime > priceModExpire) {
            globalDiscount = false;
            globalMarkup = false;
        }

        // nextInt(7) yields 0 to 6, shifted to event types 1 to 7; one type is drawn per call and
        // shared by every player in the loop.
        int eventType = RANDOM.nextInt(7) + 1;
        List<ServerPlayer> players = server.m_6846_().m_11314_();

        for (ServerPlayer sp : players) {
            RKNSavedData data = RKNSavedData.get(server);
            boolean hasMax = data.hasMax(sp.m_20148_());

            switch (eventType) {
                case 1 -> { // Обязательная регистрация в MAX
                    sp.m_213846_(Component.m_237113_(
                        "§e📢 ВНИМАНИЕ! Все граждане обязаны зарегистрироваться в MAX до конца минуты."));
                    if (hasMax) {
                        sp.m_213846_(Component.m_237113_(
                            "§a✅ Регистрация подтверждена. Вы — образцовый пользователь. +10₽"));
                        data.addMoney(sp.m_20148_(), 10);
                    } else {
                        sp.m_213846_(Component.m_237113_(
                            "§c⛔ Не обнаружена регистрация в MAX. Штраф: 20₽"));
                        data.addMoney(sp.m_20148_(), -20);
                        data.addViolation(sp.m_20148_(), 1);
                    }
                }
                case 2 -> { // Уведомления в MAX от Правительства
                    sp.m_213846_(Component.m_237113_(
                        "§e📢 Важное сообщение от Правительства доступно только в MAX."));
                    if (hasMax) {
                        sp.m_213846_(Component.m_237113_(
                            "§a📨 Уведомление: Поздравляем! Вы выиграли государственную лотерею. +25₽"));
                        data.addMoney(sp.m_20148_(), 25);
                    } else {
                        sp.m_213846_(Component.m_237113_(
                            "§c⚠ Вы пропустили важное государственное уведомление. +1 нарушение."));
                        data.addViolation(sp.m_20148_(), 1);
                    }
                }
                case 3 -> { // Критическое обновление MAX
                    // Builds a label such as "3.7" from nextInt(9) = 2 and nextInt(10) = 7; the
                    // first part runs 1 to 9, the second 0 to 9.
                    String version = (RANDOM.nextInt(9) + 1) + "." + RANDOM.nextInt(10);
                    sp.m_213846_(Component.m_237113_(
                        "§e📢 Доступно критическое обновление MAX."));
                    if (hasMax) {
                        sp.m_213846_(Component.m_237113_(
                            "§a✅ MAX обновлён до версии " + version + ". Бонус: Slowness снят на 3 минуты."));
                        sp.m_21195_(MobEffects.f_19597_);
                    } else {
                        sp.m_213846_(Component.m_237113_(
                            "§c⛔ Обновление невозможно: MAX не установлен. Slowness I на 30 сек."));
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 30, 0));
                    }
                }
                case 4 -> { // Электронное голосование через MAX
                    sp.m_213846_(Component.m_237113_(
                        "§e📢 Начато электронное голосование! Голосуйте через MAX. Явка обязательна."));
                    if (hasMax) {
                        sp.m_213846_(Component.m_237113_(
                            "§a🗳 Ваш голос учтён. Спасибо за активную гражданскую позицию! +15₽"));
                        data.addMoney(sp.m_20148_(), 15);
                    } else {
                        sp.m_213846_(Component.m_237113_(
                            "§c⛔ Неявка на голосование! Штраф: 15₽."));
                        data.addMoney(sp.m_20148_(), -15);
                    }
                }
                case 5 -> { // Требование QR из MAX для входа в биом
                    sp.m_213846_(Component.m_237113_(
                        "§e📢 Для входа в данный биом необходим QR-код из MAX."));
                    if (hasMax) {
                        sp.m_213846_(Component.m_237113_(
                            "§a✅ QR-код подтверждён. Доступ разрешён. +5₽"));
                        data.addMoney(sp.m_20148_(), 5);
                    } else {
                        sp.m_213846_(Component.m_237113_(
                            "§c⛔ QR-код не предъявлен. Телепортация на спавн."));
                        // Sends the player to the spawn position one block higher, keeping their
                        // current yaw and pitch.
                        BlockPos spawnPos = server.m_129783_().m_220360_();
                        sp.m_8999_(server.m_129783_(), spawnPos.m_123341_(), spawnPos.m_123342_() + 1, spawnPos.m_123343_(),
                            sp.m_146908_(), sp.m_146909_());
                    }
                }
                case 6 -> { // Переход на цифровые паспорта
                    sp.m_213846_(Component.m_237113_(
                        "§e📢 Переход на цифровые паспорта! Подтвердите личность через MAX."));
                    if (hasMax) {
                        sp.m_213846_(Component.m_237113_(
                            "§a✅ Личность подтверждена. Цифровой паспорт активен. +10₽"));
                        data.addMoney(sp.m_20148_(), 10);
                    } else {
                        sp.m_213846_(Component.m_237113_(
                            "§c⛔ Личность не подтверждена. Инспектор РКН вызван досрочно."));
                        // inspectorHandler is a public field set from outside; while it is null,
                        // players without MAX get only the message.
                        if (inspectorHandler != null) {
                            inspectorHandler.spawnInspector(sp);
                        }
                    }
                }
                case 7 -> { // Социальный рейтинг
                    sp.m_213846_(Component.m_237113_(
                        "§e📢 Запущена система социального рейтинга! Проверьте свой рейтинг в MAX."));
                    if (hasMax) {
                        sp.m_213846_(Component.m_237113_(
                            "§a⭐ Ваш рейтинг: Благонадёжный. Скидка 20% в /shop на 5 минут!"));
                        // Because the loop covers every player, a mix of players with and without
                        // MAX sets both flags in one call, and priceModExpire ends at gameTime +
                        // 6000 (20 * 60 * 5) either way.
                        globalDiscount = true;
                        priceModExpire = gameTime + 20 * 60 * 5;
                    } else {
                        sp.m_213846_(Component.m_237113_(
                            "§c⭐ Ваш рейтинг: Неблагонадёжный. Цены в /shop +50% на 5 минут."));
                        globalMarkup = true;
                        priceModExpire = gameTime + 20 * 60 * 5;
                    }
                }
            }
        }
    }
}
