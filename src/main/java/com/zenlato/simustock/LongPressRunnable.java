package com.zenlato.simustock;

final class LongPressRunnable
    implements Runnable
{
    final LongPressTask owner;

    LongPressRunnable(LongPressTask longpresstask)
    {
        owner = longpresstask;
    }

    @Override
    public final void run()
    {
        // only fire while the touch is still waiting for a long press
        if(owner.activity.lastIndex == 4)
        {
            owner.activity.lastIndex = 2;
            KLineTouchListener.showCrosshair(owner.callback, owner.event);
        }
    }
}
