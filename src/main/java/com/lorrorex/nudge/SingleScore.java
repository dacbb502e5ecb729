package com.lorrorex.nudge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Scores kept on the device under string keys, so that they survive a restart of the game.
 */
public class SingleScore {

	SharedPreferences scores;

	public SingleScore(Context context){
		scores=context.getSharedPreferences("scores", Context.MODE_PRIVATE);
	}

	/** Stores score under key, whatever was there. */
	public void save_localscore_simple(int score, String key){
		scores.edit().putInt(key, score).apply();
	}

	/**
	 * Keeps the better of score and the stored one: the higher with higher_is_better, else the
	 * lower. The first score saved for a key is always kept.
	 */
	public void save_localscore_simple(int score, String key, boolean higher_is_better){
		int best=load_localscore_simple(key);
		if(!scores.contains(key)||(higher_is_better?score>best:score<best)){
			save_localscore_simple(score, key);
		}
	}

	/** The stored score, 0 when none. */
	public int load_localscore_simple(String key){
		return scores.getInt(key, 0);
	}
}
