package com.beldafen.fmf.logic.path;

import android.graphics.Path;

import com.beldafen.fmf.data.DrawableObject;

/**
 * The border drawn around the board; its alpha fades it in.
 */
public class BorderPath extends DrawableObject {
	private static final long serialVersionUID = 8410285736472961063L;

	private transient Path path;

	public BorderPath(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}
}
