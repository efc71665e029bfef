/*
 * Runs a scripted fight against one entity for a tick-driven client, one step per tick call after
 * start. start resets all state and resolves the target by numeric id, by a player name, or by the
 * nearest living entity of a registry type. tick first spends a fixed run of ticks on setup
 * (armor, shield, weapon moves via three-click container swaps), then each tick checks the end
 * conditions and runs heal, equip, movement and attack in that order. stop releases every input
 * flag the routine presses, and isFinished, getResult and getFeedback report the outcome once
 * finished is set.
 */
package com.example.beacraft.skills;

import com.example.beacraft.ActionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1829;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Attack routine driven one tick at a time. The target is given as a numeric entity id or as a
 * name, and the combat loop starts only after a multi-tick setup stage. The routine finishes when
 * the target dies (SUCCESS), the player dies (SUCCESS plus a death event), the target is over
 * 20 blocks away (FAILURE_TARGET_TOO_FAR), or no target is found once setup is done
 * (FAILURE_TARGET_NOT_FOUND).
 */
public class AttackSkill implements Skill {
    private static final Logger LOGGER = LoggerFactory.getLogger("beacraft-attack");

    /**
     * Set once the routine ends; tick returns at once while it is true.
     */
    private boolean finished = false;
    /**
     * Stays "SUCCESS" unless a failure branch overwrites it, so both the target-death and
     * player-death endings report SUCCESS.
     */
    private String result = "SUCCESS";
    private class_1297 targetEntity = null;

    /**
     * -1 means the target was given by name or not given; locateTarget uses this to choose between
     * id lookup and name search.
     */
    private int targetId = -1;
    private String targetName = null;

    /**
     * Ready swings left before the next call to method_6043. It is seeded in start and reseeded in
     * handleCombatAction with 2 + (int)(random * 4), which gives a value from 2 to 5.
     */
    private int hitsUntilCrit = 0;

    private boolean setupDone = false;

    /**
     * Ticks to wait before performSetup runs its next step; each waiting tick only decrements it.
     */
    private int setupTimer = 0;
    /**
     * Index of the next setup step: 0 to 3 armor, 4 shield, 5 weapon, after which setupDone is
     * set.
     */
    private int setupStep = 0;

    @Override
    public void start(JsonObject params, class_310 client) {
        // Every field is reset, so one instance can be started again after an earlier run without
        // old target or setup progress carrying over.
        this.finished = false;
        this.result = "SUCCESS";
        this.targetEntity = null;
        this.targetId = -1;
        this.targetName = null;
        this.setupDone = false;
        this.setupTimer = 0;
        this.setupStep = 0;

        if (!params.has("target")) {
            LOGGER.error("AttackSkill started without 'target' parameter");
            this.result = "FAILURE_MISSING_TARGET";
            this.finished = true;
            return;
        }

        JsonElement targetParam = params.get("target");
        // If the id lookup returns null or the world is absent, targetEntity stays null and tick()
        // looks once more through locateTarget after setup.
        if (targetParam.isJsonPrimitive() && targetParam.getAsJsonPrimitive().isNumber()) {
            this.targetId = targetParam.getAsInt();
            if (client.field_1687 != null) {
                this.targetEntity = client.field_1687.method_8469(targetId);
            }
            LOGGER.info("AttackSkill initialized with Target ID: " + targetId);
        } else if (targetParam.isJsonPrimitive() && targetParam.getAsJsonPrimitive().isString()) {
            // Name lookup tries players first, using a case-insensitive exact match on the display
            // string, so a player whose name equals a type name wins over mobs of that type.
            this.targetName = targetParam.getAsString();
            boolean foundPlayer = false;
            if (client.field_1687 != null) {
                for (class_1657 p : client.field_1687.method_18456()) {
                    if (p.method_5477().getString().equalsIgnoreCase(targetName)) {
                        this.targetEntity = p;
                        foundPlayer = true;
                        break;
                    }
                }
            }

            if (!foundPlayer && client.field_1687 != null) {
                // Bare names get the "minecraft:" namespace, so "Zombie" is compared as
                // "minecraft:zombie", while "mymod:thing" is kept as it is; the comparison is an
                // exact match on the registry id string.
                String searchId = targetName.toLowerCase();
                if (!searchId.contains(":")) {
                    searchId = "minecraft:" + searchId;
                }

                double closestDist = Double.MAX_VALUE;
                class_1297 closest = null;
                for (class_1297 e : client.field_1687.method_18112()) {
                    String typeId = class_7923.field_41177.method_10221(e.method_5864()).toString();
                    // Only living entities other than client.field_1724 count, and the one with
                    // the smallest method_5739 distance wins; ties keep the first entity seen.
                    if (typeId.equals(searchId) && e.method_5805() && e != client.field_1724) {
                        double d = client.field_1724.method_5739(e);
                        if (d < closestDist) {
                            closestDist = d;
                            closest = e;
                        }
                    }
                }

                if (closest != null) {
                    this.targetEntity = closest;
                    LOGGER.info("Found nearest entity for '" + targetName + "': "
                            + closest.method_5864().method_5897().getString() + " (ID: " + closest.method_5628()
                            + ") at dist " + closestDist);
                } else {
                    LOGGER.warn("No entity found matching type: " + targetName);
                }
            }

            if (this.targetEntity != null) {
                LOGGER.info("AttackSkill initialized with Target: " + this.targetEntity.method_5477().getString());
            } else {
                LOGGER.info("AttackSkill initialized with Target Name (Pending Lookup): " + targetName);
            }
        } else {
            // This branch does not return, so the warning at the end of start and the seeding of
            // hitsUntilCrit still run; finished is already true, so tick does nothing.
            LOGGER.error("Invalid 'target' parameter type. Must be Number (ID) or String (Name).");
            this.result = "FAILURE_INVALID_ARGS";
            this.finished = true;
        }

        if (this.targetEntity == null) {
            LOGGER.warn("Target entity not found immediately. Will try to locate in tick().");
        } else {
            LOGGER.info("Target found: " + this.targetEntity.method_5477().getString() + " (ID: "
                    + this.targetEntity.method_5628() + ")");
        }

        this.hitsUntilCrit = 2 + (int) (Math.random() * 4);
    }

    @Override
    public void tick(class_310 client) {
        if (finished)
            return;
        // Both client.field_1724 and client.field_1687 are dereferenced by every later step, so
        // the tick is skipped, not failed, while either is absent.
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        // Setup returns before any combat, so with no open container and both fields present the
        // steps land on ticks 1, 5, 9, 13, 17 and 23 (3-tick gaps, then 5), and combat starts on
        // tick 24.
        if (!setupDone) {
            performSetup(client);
            return;
        }

        if (targetEntity == null) {
            locateTarget(client);
            if (targetEntity == null) {
                LOGGER.info("Target not found. Attack aborted.");
                this.result = "FAILURE_TARGET_NOT_FOUND";
                stop(client);
                finished = true;
                return;
            }
        }

        // The target-death check comes before the player-death check, so if both are dead on the
        // same tick the routine ends without broadcasting a death event.
        if (!targetEntity.method_5805()) {
            LOGGER.info("Target is dead. Attack finished.");
            stop(client);
            finished = true;
            return;
        }

        if (client.field_1724.method_6032() <= 0.0f || !client.field_1724.method_5805()) {
            LOGGER.info("Player is dead. Sending death event.");

            // Broadcast shape: {"type":"game_event","event_name":"death","details":{"killer":<type
            // name>,"coordinates":{"x","y","z"}}}.
            JsonObject deathEvent = new JsonObject();
            deathEvent.addProperty("type", "game_event");
            deathEvent.addProperty("event_name", "death");

            JsonObject details = new JsonObject();
            if (this.targetEntity != null) {
                details.addProperty("killer", this.targetEntity.method_5864().method_5897().getString());
            } else {
                details.addProperty("killer", "unknown");
            }

            JsonObject coords = new JsonObject();
            coords.addProperty("x", client.field_1724.method_31477());
            coords.addProperty("y", client.field_1724.method_31478());
            coords.addProperty("z", client.field_1724.method_31479());
            details.add("coordinates", coords);

            deathEvent.add("details", details);

            ActionManager.broadcast(deathEvent.toString());

            stop(client);
            finished = true;
            return;
        }

        // Distance is read once here and shared by the range check, movement and combat, so all
        // three judge the same tick's position.
        double dist = client.field_1724.method_5739(targetEntity);

        if (dist > 20.0) {
            LOGGER.info("Target too far (> 20 blocks). Attack aborted.");
            this.result = "FAILURE_TARGET_TOO_FAR";
            stop(client);
            finished = true;
            return;
        }

        // A true return ends the tick before handleAutoEquip runs, which would otherwise reselect
        // the weapon slot over the food slot just chosen.
        if (handleAutoHeal(client))
            return;

        handleAutoEquip(client);

        handleMovement(client, dist);

        handleCombatAction(client, dist);
    }

    private boolean handleAutoHeal(class_310 client) {
        // While an item is already in use and it counts as food (its component text contains
        // "food") or is one of the two listed items, field_1904 stays held and movement flags are
        // released so eating is not cut short.
        if (client.field_1724.method_6115()) {
            class_1799 using = client.field_1724.method_6030();
            if (using.method_7909().method_57347().toString().contains("food")
                    || using.method_7909() == class_1802.field_8463 || using.method_7909() == class_1802.field_8367) {
                client.field_1690.field_1904.method_23481(true);
                client.field_1690.field_1894.method_23481(false);
                client.field_1690.field_1867.method_23481(false);
                client.field_1690.field_1903.method_23481(false);

                // Eating is cut off once method_6032 is above 15; method_2897 is called and false
                // is returned, so the same tick goes on to equip, move and attack.
                if (client.field_1724.method_6032() > 15.0f) {
                    client.field_1690.field_1904.method_23481(false);
                    client.field_1761.method_2897(client.field_1724);
                    return false;
                }
                return true;
            }
        }

        // A new heal starts only at or below 10, which leaves a band from 10 to 15 where eating
        // already underway continues but none begins.
        if (client.field_1724.method_6032() <= 10.0f) {
            int foodSlot = findBestHealingItem(client.field_1724);
            if (foodSlot != -1) {
                client.field_1724.method_31548().field_7545 = foodSlot;
                client.field_1690.field_1894.method_23481(false);
                client.field_1690.field_1867.method_23481(false);
                client.field_1690.field_1903.method_23481(false);
                client.field_1690.field_1904.method_23481(true);
                return true;
            }
        }
        return false;
    }

    private void handleAutoEquip(class_310 client) {
        int bestWeaponSlot = findBestWeapon(client.field_1724);
        // findBestWeapon looks only at hotbar slots 0-8 and is rerun every combat tick, so the
        // selected slot is pulled back to the best weapon on each tick after healing ends.
        if (bestWeaponSlot != -1 && client.field_1724.method_31548().field_7545 != bestWeaponSlot) {
            client.field_1724.method_31548().field_7545 = bestWeaponSlot;
        }

        boolean needsShield = false;
        // Shield use is wanted against class_1657 targets and against any type whose registry id
        // contains "skeleton" or "creeper".
        if (targetEntity instanceof class_1657) {
            needsShield = true;
        } else {
            String id = class_7923.field_41177.method_10221(targetEntity.method_5864()).toString();
            if (id.contains("skeleton") || id.contains("creeper")) {
                needsShield = true;
            }
        }

        if (needsShield) {
            class_1799 offHand = client.field_1724.method_6079();
            if (offHand.method_7909() != class_1802.field_8255) {
                int shieldSlot = findItemInInventory(client.field_1724, class_1802.field_8255);
                if (shieldSlot != -1) {
                    // Hotbar inventory slots 0-8 sit at handler slots 36-44; slot 45 is the offhand
                    int handlerSlot = -1;
                    // For example, inventory slot 3 maps to handler slot 39, while inventory slot
                    // 20 keeps the number 20, since slots 9-35 share numbering in both schemes.
                    if (shieldSlot < 9)
                        handlerSlot = 36 + shieldSlot;
                    else
                        handlerSlot = shieldSlot;

                    if (client.field_1724.field_7498 != null) {
                        int syncId = client.field_1724.field_7498.field_7763;
                        // Three-click swap with mode class_1713.field_7790: pick up from the
                        // source slot, click slot 45 to place it and take up whatever was there,
                        // then, if the cursor still holds an item, put it into the now-empty
                        // source slot.
                        client.field_1761.method_2906(syncId, handlerSlot, 0, class_1713.field_7790,
                                client.field_1724);
                        client.field_1761.method_2906(syncId, 45, 0, class_1713.field_7790, client.field_1724);
                        if (!client.field_1724.field_7498.method_34255().method_7960()) {
                            client.field_1761.method_2906(syncId, handlerSlot, 0, class_1713.field_7790,
                                    client.field_1724);
                        }
                    }
                }
            }
        }
    }

    private void handleMovement(class_310 client, double dist) {
        lookAtEntity(client, targetEntity);

        // Between 3.0 and 3.5 neither branch runs, so the flags keep whatever the previous tick
        // set; this gap stops the routine flipping between advancing and strafing at one boundary.
        if (dist > 3.5) {
            client.field_1690.field_1894.method_23481(true);
            client.field_1690.field_1867.method_23481(true);

            // Field_1903 is pressed only while method_24828 is true and is cleared otherwise, so
            // it is set again on each grounded tick while advancing.
            if (client.field_1724.method_24828()) {
                client.field_1690.field_1903.method_23481(true);
            } else {
                client.field_1690.field_1903.method_23481(false);
            }

            client.field_1690.field_1913.method_23481(false);
            client.field_1690.field_1849.method_23481(false);
        } else if (dist < 3.0) {
            client.field_1690.field_1894.method_23481(false);
            client.field_1690.field_1867.method_23481(false);

            // Alternate strafing direction every half second
            long time = System.currentTimeMillis() / 500;
            // For example, at 1,000 ms the quotient is 2 (even), so field_1913 is pressed; at
            // 1,500 ms it is 3 (odd), so field_1849 is pressed.
            if (time % 2 == 0) {
                client.field_1690.field_1913.method_23481(true);
                client.field_1690.field_1849.method_23481(false);
            } else {
                client.field_1690.field_1913.method_23481(false);
                client.field_1690.field_1849.method_23481(true);
            }
        }
    }

    private void handleCombatAction(class_310 client, double dist) {
        boolean shielding = false;
        // The shield is handled only when one is in either hand. It is raised when the target
        // faces this player within 4 blocks, or unconditionally at 10 or less from method_6032.
        if (client.field_1724.method_6079().method_31574(class_1802.field_8255)
                || client.field_1724.method_6047().method_31574(class_1802.field_8255)) {
            boolean targetLookingAtUs = isLookingAt(targetEntity, client.field_1724);
            boolean lowHealthDefense = client.field_1724.method_6032() <= 10.0f;

            if ((targetLookingAtUs && dist < 4.0) || lowHealthDefense) {
                client.field_1690.field_1904.method_23481(true);
                shielding = true;
            } else {
                client.field_1690.field_1904.method_23481(false);
            }
        }

        // Swings happen only once method_7261(0.0f) reaches 1.0, and field_1904 is released first
        // so the raised shield does not stay up through the swing.
        if (client.field_1724.method_7261(0.0f) >= 1.0f) {
            if (shielding)
                client.field_1690.field_1904.method_23481(false);

            // With a seed of 3, the counter goes 3, 2, 1, 0 over three swings; on the next ready
            // tick, if method_24828 is true, it is reseeded and method_6043 is called before the
            // hit, and that same swing decrements the new value.
            if (hitsUntilCrit <= 0 && client.field_1724.method_24828()) {
                hitsUntilCrit = 2 + (int) (Math.random() * 4);
                client.field_1724.method_6043();
            }

            client.field_1761.method_2918(client.field_1724, targetEntity);
            client.field_1724.method_6104(class_1268.field_5808);

            // If method_24828 is false while the counter is 0, the counter stays at 0 and the
            // reseed waits for the next grounded ready tick.
            if (hitsUntilCrit > 0)
                hitsUntilCrit--;
        }
    }

    private void performSetup(class_310 client) {
        if (setupTimer > 0) {
            setupTimer--;
            return;
        }

        // When field_7512 differs from field_7498, method_7346 is called and setup waits 5 ticks,
        // because every later click uses field_7498's sync id and slot numbers.
        if (client.field_1724.field_7512 != client.field_1724.field_7498) {
            client.field_1724.method_7346();
            setupTimer = 5;
            return;
        }

        int syncId = client.field_1724.field_7498.field_7763;

        switch (setupStep) {
            case 0:
                // Steps 0 to 3 each fill handler slot 5, 6, 7 or 8 for the matching armor type,
                // one per step with a 3-tick gap, so each swap settles before the next click
                // sequence.
                equipBestArmor(client, class_1738.class_8051.field_41934, 5, syncId);
                setupStep++;
                setupTimer = 3;
                break;
            case 1:
                equipBestArmor(client, class_1738.class_8051.field_41935, 6, syncId);
                setupStep++;
                setupTimer = 3;
                break;
            case 2:
                equipBestArmor(client, class_1738.class_8051.field_41936, 7, syncId);
                setupStep++;
                setupTimer = 3;
                break;
            case 3:
                equipBestArmor(client, class_1738.class_8051.field_41937, 8, syncId);
                setupStep++;
                setupTimer = 3;
                break;
            case 4: {
                class_1799 off = client.field_1724.method_6079();
                if (off.method_7909() != class_1802.field_8255) {
                    int shieldSlot = findItemInInventory(client.field_1724, class_1802.field_8255);
                    if (shieldSlot != -1) {
                        // Same hotbar-to-handler mapping and three-click swap into slot 45 as in
                        // handleAutoEquip.
                        int handlerSlot = shieldSlot < 9 ? 36 + shieldSlot : shieldSlot;
                        client.field_1761.method_2906(syncId, handlerSlot, 0, class_1713.field_7790,
                                client.field_1724);
                        client.field_1761.method_2906(syncId, 45, 0, class_1713.field_7790, client.field_1724);
                        if (!client.field_1724.field_7498.method_34255().method_7960()) {
                            client.field_1761.method_2906(syncId, handlerSlot, 0, class_1713.field_7790,
                                    client.field_1724);
                        }
                        LOGGER.info("Setup: Equipped Shield");
                    }
                }
                setupStep++;
                setupTimer = 5;
                break;
            }
            case 5: {
                int bestSlotInv = -1;
                float bestScore = -1.0f;
                // Scans all 36 inventory slots with getWeaponScore; empty slots score -1 and never
                // win, while any other item scores at least 0, so with no weapon the first
                // non-empty slot wins.
                for (int i = 0; i < 36; i++) {
                    class_1799 stack = client.field_1724.method_31548().method_5438(i);
                    float score = getWeaponScore(stack);
                    if (score > bestScore) {
                        bestScore = score;
                        bestSlotInv = i;
                    }
                }

                // Only a winner in slots 9-35 is moved, and it goes into the currently selected
                // hotbar slot at handler 36 + index; a winner already in the hotbar is left for
                // handleAutoEquip to select.
                if (bestSlotInv != -1 && bestSlotInv >= 9) {
                    LOGGER.info("Found best weapon in main inventory (Slot " + bestSlotInv + "). Moving to Hotbar.");
                    int currentHotbarInvIndex = client.field_1724.method_31548().field_7545;
                    int sourceHandlerSlot = bestSlotInv;
                    int targetHandlerSlot = 36 + currentHotbarInvIndex;

                    client.field_1761.method_2906(syncId, sourceHandlerSlot, 0, class_1713.field_7790,
                            client.field_1724);
                    client.field_1761.method_2906(syncId, targetHandlerSlot, 0, class_1713.field_7790,
                            client.field_1724);
                    if (!client.field_1724.field_7498.method_34255().method_7960()) {
                        client.field_1761.method_2906(syncId, sourceHandlerSlot, 0, class_1713.field_7790,
                                client.field_1724);
                    }
                }
                setupDone = true;
                LOGGER.info("Setup: Complete");
                break;
            }
            default:
                break;
        }
    }

    private float getWeaponScore(class_1799 stack) {
        if (stack.method_7960())
            return -1.0f;
        float damage = 0.0f;
        if (stack.method_7909() instanceof class_1829) {
            // The +100 puts every class_1829 above every class_1743, whatever their method_8028
            // values; other items score 0.
            damage = ((class_1829) stack.method_7909()).method_8022().method_8028() + 3.0f + 100.0f;
        } else if (stack.method_7909() instanceof class_1743) {
            damage = ((class_1743) stack.method_7909()).method_8022().method_8028() + 6.0f;
        }
        return damage;
    }

    private void equipBestArmor(class_310 client, class_1738.class_8051 type, int armorSlotId, int syncId) {
        // The current piece's score is the bar to beat, and the strict greater-than below means an
        // equal piece never triggers a swap.
        class_1799 current = client.field_1724.field_7498.method_7611(armorSlotId).method_7677();
        int currentScore = getArmorScore(current);
        int bestSlot = -1;
        int bestScore = currentScore;

        // Handler slots 9-44 cover the main inventory and hotbar, so armor anywhere outside the
        // armor slots can be found.
        for (int i = 9; i <= 44; i++) {
            class_1799 stack = client.field_1724.field_7498.method_7611(i).method_7677();
            if (stack.method_7909() instanceof class_1738) {
                class_1738 armor = (class_1738) stack.method_7909();
                if (armor.method_48398() == type) {
                    int score = getArmorScore(stack);
                    if (score > bestScore) {
                        bestScore = score;
                        bestSlot = i;
                    }
                }
            }
        }

        if (bestSlot != -1) {
            LOGGER.info("Equipping better armor for slot " + armorSlotId + " from " + bestSlot);
            client.field_1761.method_2906(syncId, bestSlot, 0, class_1713.field_7790, client.field_1724);
            client.field_1761.method_2906(syncId, armorSlotId, 0, class_1713.field_7790, client.field_1724);
            if (!client.field_1724.field_7498.method_34255().method_7960()) {
                // The third click returns the displaced, weaker piece to the slot the new piece
                // came from.
                client.field_1761.method_2906(syncId, bestSlot, 0, class_1713.field_7790, client.field_1724);
            }
        }
    }

    private int getArmorScore(class_1799 stack) {
        // Empty or non-class_1738 stacks score 0, so an empty armor slot is beaten by any
        // class_1738 piece whose method_7687 is above 0.
        if (stack.method_7960() || !(stack.method_7909() instanceof class_1738))
            return 0;
        class_1738 armor = (class_1738) stack.method_7909();
        return armor.method_7687();
    }

    private void locateTarget(class_310 client) {
        // This runs once after setup when no target is held yet. A name lookup scans all
        // entities.
        if (targetId != -1) {
            // In id mode the same id is simply looked up again in the world; in name mode the
            // search repeats start's player-then-nearest-type order.
            this.targetEntity = client.field_1687.method_8469(targetId);
        } else if (targetName != null) {
            boolean foundPlayer = false;
            for (class_1657 p : client.field_1687.method_18456()) {
                if (p.method_5477().getString().equalsIgnoreCase(targetName)) {
                    this.targetEntity = p;
                    foundPlayer = true;
                    break;
                }
            }

            if (!foundPlayer) {
                String searchId = targetName.toLowerCase();
                if (!searchId.contains(":")) {
                    searchId = "minecraft:" + searchId;
                }

                double closestDist = Double.MAX_VALUE;
                class_1297 closest = null;
                for (class_1297 e : client.field_1687.method_18112()) {
                    String typeId = class_7923.field_41177.method_10221(e.method_5864()).toString();
                    if (typeId.equals(searchId) && e.method_5805() && e != client.field_1724) {
                        double d = client.field_1724.method_5739(e);
                        if (d < closestDist) {
                            closestDist = d;
                            closest = e;
                        }
                    }
                }
                if (closest != null) {
                    this.targetEntity = closest;
                }
            }
        }
    }

    private int findBestHealingItem(class_1657 player) {
        int bestSlot = -1;
        int bestScore = -1;
        // Only hotbar slots 0-8 are searched, since the result is written straight to the
        // selected-slot field.
        for (int i = 0; i < 9; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                int score = 0;
                class_1792 item = stack.method_7909();
                String id = class_7923.field_41178.method_10221(item).toString();

                // Ranking: three listed items at 1000, 900 and 800, then food items, scored 500
                // for ids containing "cooked" plus beef, pork or mutton, 400 for other beef or
                // pork ids, 300 for one listed item and 100 for any other food.
                if (item == class_1802.field_8367) {
                    score = 1000;
                } else if (item == class_1802.field_8463) {
                    score = 900;
                } else if (item == class_1802.field_8071) {
                    score = 800;
                } else if (item.method_57347().toString().contains("food")) {
                    if (id.contains("cooked") && (id.contains("beef") || id.contains("pork") || id.contains("mutton"))) {
                        score = 500;
                    } else if (id.contains("beef") || id.contains("pork")) {
                        score = 400;
                    } else if (item == class_1802.field_8229) {
                        score = 300;
                    } else {
                        score = 100;
                    }
                }
                // Non-food items score 0 and are never picked; among equal scores the lowest slot
                // wins because the comparison is strict.
                if (score > bestScore && score > 0) {
                    bestScore = score;
                    bestSlot = i;
                }
            }
        }
        return bestSlot;
    }

    private int findBestWeapon(class_1657 player) {
        int bestSlot = -1;
        float maxDamage = -1.0f;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // An empty or non-weapon slot scores 0, which already beats the starting -1, so slot 0
            // wins on the first pass and this never returns -1; with no weapon in the hotbar the
            // result is slot 0.
            float damage = 0.0f;
            if (stack.method_7909() instanceof class_1829) {
                damage = ((class_1829) stack.method_7909()).method_8022().method_8028() + 3.0f + 100.0f;
            } else if (stack.method_7909() instanceof class_1743) {
                damage = ((class_1743) stack.method_7909()).method_8022().method_8028() + 6.0f;
            }
            if (damage > maxDamage) {
                maxDamage = damage;
                bestSlot = i;
            }
        }
        return bestSlot;
    }

    private void lookAtEntity(class_310 client, class_1297 target) {
        if (target == null)
            return;
        class_243 eyePos = target.method_33571();
        // The offset runs from this player's position (method_23320 for height) to the target's
        // method_33571 point.
        double dx = eyePos.field_1352 - client.field_1724.method_23317();
        double dy = eyePos.field_1351 - client.field_1724.method_23320();
        double dz = eyePos.field_1350 - client.field_1724.method_23321();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        // Radians to degrees
        float pitch = (float) -(Math.atan2(dy, horizontalDist) * class_3532.field_29848);
        // The -90 aligns atan2's angle with the yaw the code sets: a target straight along +z
        // gives atan2(1, 0) = 90 degrees and yaw 0, one along +x gives yaw -90. A target above
        // gives negative pitch.
        float yaw = (float) (Math.atan2(dz, dx) * class_3532.field_29848) - 90.0f;
        client.field_1724.method_36456(yaw);
        client.field_1724.method_36457(pitch);
    }

    /**
     * Both vectors are normalized, so the dot product is the cosine of the angle between them, and
     * above 0.5 means the observer faces within 60 degrees of the target.
     */
    private boolean isLookingAt(class_1297 observer, class_1297 target) {
        class_243 facing = observer.method_5828(1.0f).method_1029();
        class_243 toTarget = new class_243(target.method_23317() - observer.method_23317(),
                target.method_23320() - observer.method_23320(), target.method_23321() - observer.method_23321());
        toTarget = toTarget.method_1029();
        double dot = facing.method_1026(toTarget);
        return dot > 0.5;
    }

    private int findItemInInventory(class_1657 player, class_1792 item) {
        // Returns the first index in field_7547 holding the item, in inventory numbering where 0-8
        // is the hotbar; callers convert it to handler numbering before clicking.
        for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
            if (player.method_31548().field_7547.get(i).method_31574(item))
                return i;
        }
        return -1;
    }

    @Override
    public void stop(class_310 client) {
        LOGGER.info("AttackSkill stopped.");
        // Every flag this routine ever presses is released here, including field_1886, which
        // nothing else in this class sets.
        if (client.field_1690 != null) {
            client.field_1690.field_1894.method_23481(false);
            client.field_1690.field_1867.method_23481(false);
            client.field_1690.field_1903.method_23481(false);
            client.field_1690.field_1904.method_23481(false);
            client.field_1690.field_1913.method_23481(false);
            client.field_1690.field_1849.method_23481(false);
            client.field_1690.field_1886.method_23481(false);
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public JsonObject getFeedback() {
        JsonObject json = new JsonObject();
        // target_id is -1 for name targets; the name and alive fields appear only when an entity
        // is held.
        json.addProperty("target_id", targetId);
        if (targetEntity != null) {
            json.addProperty("target_name", targetEntity.method_5864().method_5897().getString());
            json.addProperty("target_alive", targetEntity.method_5805());
        }
        json.addProperty("message", "Attack routine finished");
        return json;
    }
}
