/*
 * Contract that each skill implements: start receives JSON params, tick and stop drive or end the
 * skill, and isFinished reports completion. Feedback defaults to null and the result defaults to
 * SUCCESS.
 */
package com.example.beacraft.skills;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

public interface Skill {
    void start(JsonObject params, class_310 client);
    void tick(class_310 client);
    void stop(class_310 client);
    boolean isFinished();
    
    default JsonObject getFeedback() {
        return null; // Default no feedback
    }
    
    default String getResult() {
        return "SUCCESS";
    }
}
