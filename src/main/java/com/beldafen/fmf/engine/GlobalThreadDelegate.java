package com.beldafen.fmf.engine;

/**
 * Riceve dal GlobalThread gli intervalli di tempo trascorsi tra gli aggiornamenti.
 * 
 * Se il tempo intercorso tra i due aggiornamenti supera il valore di refresh minimo (1/fps: 60 fps per la grafica,
 * 30 fps per gli sprite), il thread inoltra un messaggio ai vari delegate in ascolto
 * (chiamando le callback handleGraphicTimeLapse o handleSpritesTimeLapse).
 */
public interface GlobalThreadDelegate {
	/**
	 * Tempo trascorso dall'ultima volta che ho chiamato questo metodo precedentemente.
	 * @param timeLapse millisecondi trascorsi dall'esecuzione precedente di questo metodo
	 */
	public void handleGraphicTimeLapse(float timeLapse);
	/**
	 * Same contract for sprites: milliseconds since the last sprites delivery, and 0 on the first
	 * pass after start or resume.
	 */
	public void handleSpritesTimeLapse(float timeLapse);
}
