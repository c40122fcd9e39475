/*
 * Fill gauge that grows from empty to full by widening the drawn part of its texture region. It is
 * drawn rotated 90 degrees and scaled by Settings.SCALE, with a particle effect and a looping
 * sound while filling. setFillTime must be called before startFill, since it sets the per-frame
 * step and places the particles; with a step of zero the gauge never fills.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class OilImage extends Actor {
    /**
     * Full region width, kept because the region itself is cropped to show progress.
     */
    float width;
    TextureRegion oil;
    float mProgress = 0f;
    ParticleEffect particleEffect;
    boolean start = false;
    float step = 0;

    public OilImage(TextureAtlas.AtlasRegion atlasRegion) {
        oil = new TextureRegion(atlasRegion);
        setSize(oil.getRegionWidth(), oil.getRegionHeight());
        width = oil.getRegionWidth();
        oil.setRegionWidth(0);

        particleEffect = new ParticleEffect();

        particleEffect.load(Gdx.files.internal(Settings.atlapath + "particle/oil.p"),
                Gdx.files.internal(Settings.atlapath + "particle/"));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (start)
            particleEffect.draw(batch, Gdx.graphics.getDeltaTime());
        batch.setColor(this.getColor());
        batch.draw(oil, this.getX(), this.getY(),
                getOriginX(), getOriginY(), oil.getRegionWidth() , oil.getRegionHeight(), Settings.SCALE, Settings.SCALE, 90);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (start) {
            // The step is fixed per act call, not scaled by delta: setFillTime(2) gives 1/120,
            // which fills the gauge after 120 calls.
            mProgress += step;
            // On reaching full, filling stops, the sound stops and the particles are no longer
            // drawn.
            if (mProgress >= 1) {
                mProgress = 1f;
                start = false;
                Assets.sound_jiayou.stop();
            }
            oil.setRegionWidth((int) (width * mProgress));
        }
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        oil.setRegionWidth((int) (width * mProgress));
    }

    public void setFillTime(float second) {
        // progress step per frame, assuming 60 frames per second
        step = 1f / (60f * second);
        // Particles are placed relative to the current X and Y, so position the actor first.
        setParticlePosition2();
    }

    public void startFill() {
        Utilities.loopSound(Assets.sound_jiayou);

        particleEffect.start();
        start = true;
    }

    public void setParticlePosition1() {
        particleEffect.setPosition(this.getX() - 207, this.getY() + 281);
    }

    public void setParticlePosition2() {
        particleEffect.setPosition(this.getX() - 34, this.getY() + 160);
    }

    @Override
    public boolean remove() {
        // Stops the sound and frees the effect before detaching.
        Assets.sound_jiayou.stop();
        particleEffect.dispose();
        return super.remove();
    }

}
