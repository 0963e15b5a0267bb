package com.zenlato.simustock.act.game;

/**
 * 我参与的比赛
 */
public class JoinedGamesTab extends MatchListPage {
	public JoinedGamesTab() {
		setTitle("join");
	}
}
