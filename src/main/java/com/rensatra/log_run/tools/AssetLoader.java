/*
 * Loads every shared texture region, the run animation, three looping music tracks, a fall sound,
 * a generated font and a preferences store named "settings" into static fields, which the getters
 * then hand to any caller. The three play methods stop the other two tracks before starting one,
 * while pauseMusic and resumeMusic use the stored difficulty level to choose which track comes
 * back. The same difficulty level picks which of three high-score keys the current-highscore
 * methods read and write. dispose() releases what load() created.
 */
package com.rensatra.log_run.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Static holder for all textures, the font, the music and saved settings. load() must run before
 * any getter or music call, since every field stays null until then.
 */
public class AssetLoader {
    /**
     * Public so other classes can read it directly; each setter below flushes at once, so a saved
     * value is written to storage without waiting for dispose().
     */
    public static Preferences prefs; // Объект для сохранения настроек

    private static TextureAtlas atlas1; // Атлас изображений #1
    private static TextureAtlas atlas2; // Атлас изображений #2

    private static TextureAtlas.AtlasRegion log; // Бревно-платформа
    private static TextureAtlas.AtlasRegion landscape; // Земная поверхность
    private static TextureAtlas.AtlasRegion waterUp; // Всплеск при падении
    private static TextureAtlas.AtlasRegion manStay; // Стоящий человек
    private static TextureAtlas.AtlasRegion manRunF; // Бегущий человек вперед
    private static TextureAtlas.AtlasRegion manRunB; // Бегущий человек назад
    private static TextureAtlas.AtlasRegion arrow; // Стрелка
    private static TextureAtlas.AtlasRegion sun; // Солнце
    private static TextureAtlas.AtlasRegion dark; // Темно синяя полоса
    private static TextureAtlas.AtlasRegion dawn; // Синяя полоса
    private static TextureAtlas.AtlasRegion sky; // Небо
    private static TextureAtlas.AtlasRegion button; // Кнопка (без текста)
    private static TextureAtlas.AtlasRegion play; // Текст "Play" (без кнопки)
    private static TextureAtlas.AtlasRegion play_games_button; // Кнопка Вход
    private static TextureAtlas.AtlasRegion achievments_button; // Кнопка Достижений
    private static TextureAtlas.AtlasRegion leaderboards_button; // Кнопка Лидеров

    private static BitmapFont font; // Шрифт

    private static Animation<TextureRegion> manRun; // Анимация бега

    private static Music slowBackgroundMusic;
    private static Music normalBackgroundMusic;
    private static Music fastBackgroundMusic;
    private static Sound fallSound;

    public static void load() {
        prefs = Gdx.app.getPreferences("settings");

        atlas1 = new TextureAtlas(Gdx.files.internal("images/log_run_1.pack"));

        // findRegion returns null for a name that is absent from the pack, so a missing name
        // leaves its field null and its getter returns null.
        log = atlas1.findRegion("log");
        landscape = atlas1.findRegion("landscape");
        waterUp = atlas1.findRegion("water_up");
        manStay = atlas1.findRegion("man_stand");
        manRunF = atlas1.findRegion("man_run_f");
        manRunB = atlas1.findRegion("man_run_b");
        arrow = atlas1.findRegion("arrow");
        sun = atlas1.findRegion("sun");
        dark = atlas1.findRegion("dark");
        dawn = atlas1.findRegion("dawn");
        button = atlas1.findRegion("button");
        play = atlas1.findRegion("play");
        play_games_button = atlas1.findRegion("play_games");
        achievments_button = atlas1.findRegion("achievements");
        leaderboards_button = atlas1.findRegion("leaderboards");

        // Only the sky region comes from this second atlas; it stays usable only until atlas2 is
        // disposed.
        atlas2 = new TextureAtlas(Gdx.files.internal("images/log_run_2.pack"));

        sky = atlas2.findRegion("sky");

        // The standing frame sits between the two running poses, giving a four-frame cycle: stand,
        // forward, stand, back.
        TextureAtlas.AtlasRegion[] animation = {manStay, manRunF, manStay, manRunB};
        // Each frame lasts 1/8 s, so a full cycle takes 0.5 s.
        manRun = new Animation(1f/8f, animation);

        slowBackgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/log_run_slow_long.ogg"));
        // Looping keeps the track repeating until it is stopped or paused, so no completion
        // handling is needed.
        slowBackgroundMusic.setLooping(true);

        normalBackgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/log_run_new_long.ogg"));
        normalBackgroundMusic.setLooping(true);

        fastBackgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music/log_run_long.ogg"));
        fastBackgroundMusic.setLooping(true);

        fallSound = Gdx.audio.newSound(Gdx.files.internal("music/fall.ogg"));

        // The generator is needed only to build the font, which keeps its own textures, so it is
        // disposed right after generateFont.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The font is rasterised once at 64 pixels; any other size must come from scaling when
        // drawing.
        parameter.size = 64;
        font = generator.generateFont(parameter);
        generator.dispose();

        Gdx.app.log("AssetLoader", "Resources was loaded");

    }

    /**
     * Needs load() to have run first. Music is stopped before it is disposed. The regions are not
     * freed one by one because they belong to the two atlases.
     */
    public static void dispose() {
        // Music is stopped before disposal, and pending preference changes are written before the
        // store is left behind.
        stopMusic();
        prefs.flush();

        atlas1.dispose();
        atlas2.dispose();
        slowBackgroundMusic.dispose();
        normalBackgroundMusic.dispose();
        fastBackgroundMusic.dispose();
        fallSound.dispose();
        font.dispose();

        Gdx.app.log("AssetLoader", "Resources was disposed");
    }

    public static TextureAtlas.AtlasRegion getManRunB() {
        return manRunB;
    }

    public static TextureAtlas.AtlasRegion getLog() {
        return log;
    }

    public static TextureAtlas.AtlasRegion getLandscape() {
        return landscape;
    }

    public static TextureAtlas.AtlasRegion getWaterUp() {
        return waterUp;
    }

    public static TextureAtlas.AtlasRegion getManStay() {
        return manStay;
    }

    public static TextureAtlas.AtlasRegion getManRunF() {
        return manRunF;
    }

    public static TextureAtlas.AtlasRegion getArrow() {
        return arrow;
    }

    public static TextureAtlas.AtlasRegion getSun() {
        return sun;
    }

    public static TextureAtlas.AtlasRegion getDark() {
        return dark;
    }

    public static TextureAtlas.AtlasRegion getDawn() {
        return dawn;
    }

    public static TextureAtlas.AtlasRegion getSky() {
        return sky;
    }

    public static TextureAtlas.AtlasRegion getButton() {
        return button;
    }

    public static TextureAtlas.AtlasRegion getPlay() {
        return play;
    }

    public static TextureAtlas.AtlasRegion getPlay_games_button() { return play_games_button; }

    public static TextureAtlas.AtlasRegion getAchievments_button() {
        return achievments_button;
    }

    public static TextureAtlas.AtlasRegion getLeaderboards_button() {
        return leaderboards_button;
    }

    /**
     * Looping wraps the time, e.g. time 0.6 s gives 0.6 / 0.125 = 4.8, frame index 4, and 4 mod 4
     * = 0, which is the standing frame.
     */
    public static TextureRegion getManRunKeyFrame(float time) {
        return manRun.getKeyFrame(time, true);
    }

    /**
     * Stopping the other two tracks first means only this one of the three is left sounding; a
     * stopped track starts again from the beginning.
     */
    public static void playFastBackgroundMusic() {
        slowBackgroundMusic.stop();
        normalBackgroundMusic.stop();
        fastBackgroundMusic.play();
    }

    public static void playNormalBackgroundMusic() {

        slowBackgroundMusic.stop();
        fastBackgroundMusic.stop();
        normalBackgroundMusic.play();
    }

    public static void playSlowBackgroundMusic() {

        normalBackgroundMusic.stop();
        fastBackgroundMusic.stop();
        slowBackgroundMusic.play();
    }

    public static void playFallSound() {
        fallSound.play();
    }

    public static void stopMusic() {
        fastBackgroundMusic.stop();
        normalBackgroundMusic.stop();
        slowBackgroundMusic.stop();
    }

    /**
     * Pausing keeps each track's position, and resumeMusic then restarts only the track matching
     * the difficulty, so the other two stay paused.
     */
    public static void pauseMusic() {
        fastBackgroundMusic.pause();
        normalBackgroundMusic.pause();
        slowBackgroundMusic.pause();
    }

    public static void resumeMusic() {
        // Levels 0, 1 and 2 map to slow, normal and fast tracks; any other stored value resumes
        // nothing.
        switch (getDifficultyLevel()){
            case 0:
                slowBackgroundMusic.play();
                break;
            case 1:
                normalBackgroundMusic.play();
                break;
            case 2:
                fastBackgroundMusic.play();
                break;
        }
    }

    public static int getDifficultyLevel() {
        // Returns 1 (Normal) when no level has been saved yet.
        return prefs.getInteger("difficultyLevel", 1);
    }

    public static String getDifficultyString() {
        String difficultyString;

        // Reads the same key with the same default, but any value other than 0 or 2 shows
        // "Normal", whereas resumeMusic plays nothing for such values.
        switch (prefs.getInteger("difficultyLevel", 1)) {
            case 0:
                difficultyString = "Easy";
                break;
            case 2:
                difficultyString = "Hard";
                break;
            default:
                difficultyString = "Normal";
                break;
        }

        return difficultyString;
    }

    public static void setDifficultyLevel(int difficultyLevel) {
        // The value is stored as given with no range check, so the switches elsewhere decide how
        // an unexpected number behaves.
        prefs.putInteger("difficultyLevel", difficultyLevel);
        prefs.flush();
    }

    public static int getHighscore() {
        // With no default given, this returns 0 until a score is saved; this key holds the
        // Normal-level score.
        return prefs.getInteger("highScore");
    }

    public static void setHighscore(int highScore) {
        prefs.putInteger("highScore", highScore);
        prefs.flush();
    }

    public static int getEasyHighscore() {
        return prefs.getInteger("easyHighScore");
    }

    public static void setEasyHighscore(int highScore) {
        prefs.putInteger("easyHighScore", highScore);
        prefs.flush();
    }

    public static int getHardHighscore() {
        return prefs.getInteger("hardHighScore");
    }

    public static void setHardHighscore(int highScore) {
        prefs.putInteger("hardHighScore", highScore);
        prefs.flush();
    }

    public static int getCurrentHighscore() {

        int currentHigshScore;

        // For example, level 0 reads easyHighScore, level 2 reads hardHighScore, and level 1 or
        // any other value reads highScore.
        switch (getDifficultyLevel()) {
            case 0:
                currentHigshScore = getEasyHighscore();
                break;
            case 2:
                currentHigshScore = getHardHighscore();
                break;
            default:
                currentHigshScore = getHighscore();
                break;
        }

        return currentHigshScore;
    }

    /**
     * Writes without comparing against the stored score, so the caller must check that the new
     * score is higher; the key follows the same mapping as getCurrentHighscore.
     */
    public static void setCurrentHighscore(int highScore) {

        switch (getDifficultyLevel()) {
            case 0:
                setEasyHighscore(highScore);
                break;
            case 2:
                setHardHighscore(highScore);
                break;
            default:
                setHighscore(highScore);
                break;
        }

    }

    /**
     * Returns the single font built in load(); callers share it and must not dispose it
     * themselves.
     */
    public static BitmapFont getFont() {
        return font;
    }

}
