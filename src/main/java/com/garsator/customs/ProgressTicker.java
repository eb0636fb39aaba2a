/*
 * Steps CustomProgress.activeDot by dotStep so the highlight sweeps back and forth across
 * dotsCount dots. It then invalidates the view and reposts tickRunnable on the shared handler
 * after 100 ms, so each run schedules the next.
 */
package com.garsator.customs;

class ProgressTicker implements Runnable {

        final CustomProgress progress;

        ProgressTicker(CustomProgress a){
            progress = a;
        }
        @Override
        public void run() {
            // check dots bounds
            progress.activeDot += progress.dotStep;
            if (progress.activeDot < 0 ) {
                progress.activeDot = 1;
                progress.dotStep = 1;
            } else if (progress.activeDot > progress.dotsCount-1) {
                // With dotsCount of 1 there is no second dot to bounce back to, so the dot stays
                // at 0 and keeps stepping forward.
                if(progress.dotsCount-2 >= 0 ) {
                    progress.activeDot = progress.dotsCount-2;
                    progress.dotStep = -1;
                }
                else {
                    progress.activeDot=0;
                    progress.dotStep = 1;
                }
            }

            progress.invalidate();
            CustomProgress.handler.postDelayed(progress.tickRunnable, 100L);
        }
    }
