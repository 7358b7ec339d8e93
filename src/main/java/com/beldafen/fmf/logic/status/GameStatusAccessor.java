/*
 * Lets the tween engine read and write the score and remaining time of a GameStatus, chosen by the
 * GameStatus.Params ids.
 */
package com.beldafen.fmf.logic.status;

import aurelienribon.tweenengine.TweenAccessor;

public class GameStatusAccessor implements TweenAccessor<GameStatus>
{
    @Override
    public int getValues(GameStatus target, int tweenType, float[] returnValues)
    {
        switch (tweenType) {
        case GameStatus.Params.SCORE:
            // Returns 1, the number of values written into returnValues; an unknown tween type
            // writes nothing and returns 0.
            returnValues[0] = (float) target.score;
            return 1;
        case GameStatus.Params.REMAINING_TIME:
            returnValues[0] = target.remainingTime;
            return 1;
        default:
            return 0;
        }
    }

    @Override
    public void setValues(GameStatus target, int tweenType, float[] newValues)
    {
        switch (tweenType) {
        case GameStatus.Params.SCORE:
            // The cast truncates toward zero, so an animated value of 1234.9 is stored as 1234.
            target.score = (int) newValues[0];
            break;
        case GameStatus.Params.REMAINING_TIME:
            target.remainingTime = newValues[0];
            break;
        }
    }

}
