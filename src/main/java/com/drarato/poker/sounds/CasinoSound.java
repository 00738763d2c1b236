/*
 * Holds every sound effect and the two music tracks the game plays, all loaded when the lazily
 * created singleton is first requested. Each play method reads a DataStore setting at call time:
 * effects follow isSound and the home screen music follows isMusic, so a changed setting applies
 * on the next call. The stop methods skip the settings check, so a track already playing can still
 * be silenced after its setting is turned off.
 */
package com.drarato.poker.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.drarato.poker.DataStore;

public class CasinoSound {
	/**
	 * Home screen track, set to loop in the constructor, so it keeps playing until stopCasino
	 * pauses it.
	 */
	Music casino;
	private static CasinoSound instance;
	Sound button;
	private Sound card;
	private Sound chips;
	private Sound win;
	private Sound win1;
	private Sound turnBell;
	/**
	 * Held as Music because playTiktok and stopTikTok rely on isPlaying, which Sound lacks; it is
	 * not set to loop, so one play runs the clip once.
	 */
	private Music clockTiktok;
	private Sound check;
	private Sound fold;
	private final Sound blast;
	private final Sound cat;
	private final Sound cheers;
	private final Sound cock;
	private final Sound donkey;
	private final Sound lion;
	private final Sound pistol;
	private final Sound rip;
	private final Sound shark;
	private final Sound shit;

	/**
	 * Private, so the only instance comes from getInstance; every file is read from internal
	 * storage.
	 */
	private CasinoSound() {
		casino = Gdx.audio.newMusic(Gdx.files
				.internal("sound/homescreenmusic.ogg"));
		casino.setLooping(true);
		card = Gdx.audio.newSound(Gdx.files.internal("sound/cardsound.mp3"));
		button = Gdx.audio.newSound(Gdx.files.internal("sound/buttonclick.ogg"));
		chips = Gdx.audio.newSound(Gdx.files.internal("sound/move.ogg"));
		win = Gdx.audio.newSound(Gdx.files.internal("sound/win.ogg"));
		win1 = Gdx.audio.newSound(Gdx.files.internal("sound/win1.ogg"));
		turnBell = Gdx.audio.newSound(Gdx.files.internal("sound/bell.mp3"));

		clockTiktok = Gdx.audio
				.newMusic(Gdx.files.internal("sound/tiktok.ogg"));
		check = Gdx.audio.newSound(Gdx.files.internal("sound/check 1.ogg"));
		fold = Gdx.audio.newSound(Gdx.files.internal("sound/fold.ogg"));
		blast = Gdx.audio.newSound(Gdx.files.internal("sound/blast.mp3"));
		cat = Gdx.audio.newSound(Gdx.files.internal("sound/cat.mp3"));
		cheers = Gdx.audio.newSound(Gdx.files.internal("sound/cheers.mp3"));
		cock = Gdx.audio.newSound(Gdx.files.internal("sound/cock.mp3"));
		donkey = Gdx.audio.newSound(Gdx.files.internal("sound/donkey.mp3"));
		lion = Gdx.audio.newSound(Gdx.files.internal("sound/lion.mp3"));
		pistol = Gdx.audio.newSound(Gdx.files
				.internal("sound/pistol shot.mp3"));
		rip = Gdx.audio.newSound(Gdx.files.internal("sound/rip.mp3"));
		shark = Gdx.audio.newSound(Gdx.files.internal("sound/shark.mp3"));
		shit = Gdx.audio.newSound(Gdx.files.internal("sound/shit.mp3"));

	}

	/**
	 * The first call pays the cost of loading every file; later calls return the same object.
	 */
	public static CasinoSound getInstance() {
		if (instance == null) {
			instance = new CasinoSound();
		}
		return instance;
	}

	/**
	 * Every effect method follows this pattern: read the sound setting on each call and play the
	 * clip once if it is on; the id returned by play is discarded.
	 */
	public void playShitSound() {
		if (DataStore.getInstance().isSound()) {
			shit.play();
		}
	}

	public void playSharkSound() {
		if (DataStore.getInstance().isSound()) {
			shark.play();
		}
	}

	public void playRIPSound() {
		if (DataStore.getInstance().isSound()) {
			rip.play();
		}
	}

	public void playPistolShotSound() {
		if (DataStore.getInstance().isSound()) {
			pistol.play();
		}
	}

	public void playLionSound() {
		if (DataStore.getInstance().isSound()) {
			lion.play();
		}
	}

	public void playDonkeySound() {
		if (DataStore.getInstance().isSound()) {
			donkey.play();
		}
	}

	public void playCockSound() {
		if (DataStore.getInstance().isSound()) {
			cock.play();
		}
	}

	public void playCheersSound() {
		if (DataStore.getInstance().isSound()) {
			cheers.play();
		}
	}

	public void playCatSound() {
		if (DataStore.getInstance().isSound()) {
			cat.play();
		}
	}

	public void playBlastSound() {
		if (DataStore.getInstance().isSound()) {
			blast.play();
		}
	}

	public void playButtonSound() {
		if (DataStore.getInstance().isSound()) {
			button.play();
		}
	}

	/**
	 * The isPlaying check leaves a running track alone on repeated calls; isMusic is read only
	 * here, so turning music off does not stop a track already playing.
	 */
	public void playCasino() {
		if (DataStore.getInstance().isMusic()) {
			if (!casino.isPlaying())
				casino.play();
		}
	}

	/**
	 * Pauses rather than stops, so the next playCasino resumes from the paused position.
	 */
	public void stopCasino() {
		if (casino.isPlaying())
			casino.pause();
	}

	public void playCoins() {
		if (DataStore.getInstance().isSound()) {
			chips.play();
		}
	}

	public void playCard() {
		if (DataStore.getInstance().isSound()) {
			card.play();
		}

	}

	/**
	 * One win plays two separate clips at the same time.
	 */
	public void playWin() {
		if (DataStore.getInstance().isSound()) {
			win.play();
			win1.play();
		}
	}

	/**
	 * Since the clip does not loop, a call while it is playing is ignored and a call after it ends
	 * starts it again.
	 */
	public void playTiktok() {
		if (DataStore.getInstance().isSound()) {
			if (!clockTiktok.isPlaying()) {
				clockTiktok.play();
			}
		}
	}

	public void playBell() {
		if (DataStore.getInstance().isSound()) {
			turnBell.play();
		}
	}

	public void playCheck() {
		if (DataStore.getInstance().isSound()) {
			check.play();
		}
	}

	public void playFold() {
		if (DataStore.getInstance().isSound()) {
			fold.play();
		}
	}

	/**
	 * Stops rather than pauses, so the next playTiktok starts the clip from the beginning.
	 */
	public void stopTikTok() {
		if (clockTiktok.isPlaying()) {
			clockTiktok.stop();
		}
	}

}
