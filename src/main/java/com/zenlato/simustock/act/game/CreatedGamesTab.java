package com.zenlato.simustock.act.game;

/**
 * 我创建的比赛
 */
public class CreatedGamesTab extends MatchListPage {
	public CreatedGamesTab() {
		setTitle("create");
	}
}
