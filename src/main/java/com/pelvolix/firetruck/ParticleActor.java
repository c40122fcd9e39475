/*
 * Untouchable actor that updates and draws a list of particle effects. Each effect is dropped from
 * the list once it reports complete.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;

public class ParticleActor extends Actor {

    ArrayList<ParticleEffect> particleEffects = new ArrayList<ParticleEffect>();

    public ParticleActor () {
        this.setTouchable(Touchable.disabled);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Iterating backward keeps index removal from skipping the next effect.
        for (int i = particleEffects.size() - 1; i >= 0; i--) {
            if (particleEffects.get(i).isComplete())
                particleEffects.remove(i);
            else
                particleEffects.get(i).update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        for (int i = particleEffects.size() - 1; i >= 0; i--) {
            particleEffects.get(i).draw(batch);
        }
    }

    public void addParticle(ParticleEffect p) {
        // Adding an effect already in the list does nothing.
        if (!particleEffects.contains(p)) {
            particleEffects.add(p);
        }
    }

    public void removeEffect(ParticleEffect particle) {
        // A zero duration ends emission, so act drops the effect once it reports complete.
        particle.setDuration(0);
    }

    @Override
    public boolean remove() {
        // Effects are only removed from the list and are not disposed here; their owner must
        // dispose them.
        for (int i = particleEffects.size() - 1; i >= 0; i--) {
            particleEffects.remove(i);
        }
        return super.remove();
    }
}
