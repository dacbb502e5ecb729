/*
 * Checks the main menu: what its first frame draws, the Rate and Exit buttons, Back, and sharing a
 * screenshot, each test starting on MENU as launched.
 */
package com.lorrorex.game.brickbreaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import org.junit.Test;

public class MenuTest extends GameTest {

	@Test
	public void opensOnTheMainMenu() throws Exception {
		assertEquals(game.MENU, game.state);
		String drawn=nextFrame();
		for(String part:new String[]{"drawable/bg","drawable/wall","drawable/playbutton","drawable/rate","drawable/exit","drawable/sound_on","drawable/music_on","\nBrick Breaker"}){
			assertTrue(part, drawn.contains(part));
		}
	}

	@Test
	public void rateOpensTheStorePageOrDoesNothing() throws Exception {
		tap(game.btn_Rate);
		// The next frame draws nothing with a color filter, so no button stays tinted once the tap
		// is over.
		assertFalse(nextFrame().contains("ColorFilter"));
		Intent store=shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.lorrorex.game.brickbreaker"), store.getData());

		// With checkActivities on, starting an activity that nothing handles throws, so the second
		// tap must swallow that and leave the game on the menu.
		shadowOf(game.getApplication()).checkActivities(true);
		tap(game.btn_Rate);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(game.MENU, game.state);
		assertFalse(game.isFinishing());
	}

	@Test
	public void exitAndBackCloseTheGame(){
		tap(game.btn_Exit);
		assertTrue(game.isFinishing());

		// Each way out is tried on a fresh activity, since the previous one is already finishing.
		launch();
		tap(game.btn_Play);
		tap(game.btn_Exit);
		assertTrue(game.isFinishing());

		launch();
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void shareOffersAnotherScreenAsAnImage(){
		// share is given another screen's state, and the MENU check afterwards shows that the
		// game's own state is left unchanged.
		game.share(game.GAMEOVER);
		Intent chooser=shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send=chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri image=send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertEquals(game.MENU, game.state);
	}
}
