package com.zenlato.simustock.act.game;

/**
 * 我关注的比赛
 */
public class FocusedGamesTab extends MatchListPage {
	public FocusedGamesTab() {
		setTitle("focus");
	}
}
