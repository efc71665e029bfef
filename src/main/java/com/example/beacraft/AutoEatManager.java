package com.example.beacraft;

import com.example.beacraft.skills.EatSkill;
import com.google.gson.JsonObject;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoEatManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-auto-eat");
    private static int cooldown = 0;

    public static void reset() {
        cooldown = 0;
    }

    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // Do not interrupt other skills
        if (ActionManager.getCurrentSkill() != null) {
            return;
        }

        // Check Hunger
        if (client.field_1724.method_7344().method_7586() < 20) {
            LOGGER.info("AutoEat: Hunger detected (" + client.field_1724.method_7344().method_7586()
                    + "/20). Starting EatSkill.");

            // Start via ActionManager so the action name is tracked
            ActionManager.startSkill(new EatSkill(), new JsonObject());

            // Prevent spamming start attempts
            cooldown = 100;
        }
    }
}
