package com;

public class PanelUrl {
	// Base URL of the panel API
	public static String _panelUrl = "https://panel.example/app/";
}
