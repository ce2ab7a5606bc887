/*
 * Immutable definition of one quest: identity and display text, the kind of goal, the target and
 * amount to reach, and the money, rating and optional item paid on completion.
 */
package com.jalrinor.quest;

public class Quest {
    public final String id;
    public final String title;
    public final String description;
    public final QuestType type;
    public final String targetItem;
    /**
     * Threshold that accumulated progress, or the matching inventory count for gather quests, must
     * reach.
     */
    public final int targetCount;
    public final int rewardMoney;
    public final int rewardRating;
    /**
     * Registry name of an extra item given on completion, or null for none.
     */
    public final String rewardItem;

    public enum QuestType {
        GATHER, KILL, VISIT, INTERACT, CRAFT, READ, EARN, SURVIVE
    }

    public Quest(String id, String title, String description, QuestType type,
                 String targetItem, int targetCount, int rewardMoney, int rewardRating, String rewardItem) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.targetItem = targetItem;
        this.targetCount = targetCount;
        this.rewardMoney = rewardMoney;
        this.rewardRating = rewardRating;
        this.rewardItem = rewardItem;
    }
}
