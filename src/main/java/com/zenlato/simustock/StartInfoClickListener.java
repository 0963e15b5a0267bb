/*
 * Click handler on the start screen that starts a new InitAdvertTask on each click.
 */
package com.zenlato.simustock;

import android.view.View;

// Referenced classes of package com.zenlato.simustock:
//            InitActivity

final class StartInfoClickListener
    implements android.view.View.OnClickListener
{

    final InitActivity activity;

    StartInfoClickListener(InitActivity initactivity)
    {
        super();
        activity = initactivity;
    }

    /**
     * Each click builds a new task because an AsyncTask can run only once.
     */
    public final void onClick(View view)
    {
        (new InitAdvertTask(activity, (byte)0)).execute(new Void[0]);
    }
}
