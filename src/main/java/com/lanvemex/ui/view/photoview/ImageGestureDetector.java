/*
 * Turns raw touch events into drag and fling callbacks on an OnGestureListener, and create picks
 * one of three nested implementations by platform API level. The implementations form a chain. The
 * scale-aware one feeds each event to a ScaleGestureDetector and then to the multi-pointer one.
 * That one tracks which pointer to follow and hands the event to the single-touch one, where the
 * drag and fling logic lives. The subclasses share lastX/lastY and the getX/getY hooks, so the
 * single-touch logic reads the coordinates of the tracked pointer. Instances must come from
 * create, because that is where the listener is set.
 */
package com.lanvemex.ui.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 不同Android版本里的Gesture detector抽象类
 */
public abstract class ImageGestureDetector {
    /**
     * Assigned only in create, after construction. The constructors leave it unset, so it must be
     * set before the first drag or fling event arrives.
     */
    OnGestureListener listener;

    /**
     * Chooses by SDK_INT: below 5 gives single-touch only, 5 to 7 adds pointer tracking, and 8 and
     * above adds scale detection. For example, API 7 returns MultiPointerGestureImpl.
     */
    public static ImageGestureDetector create(Context context, OnGestureListener listener) {
        ImageGestureDetector detector;
        int version = Build.VERSION.SDK_INT;
        if (version < 5) {
            detector = new SingleTouchGestureImpl(context);
        } else if (version < 8) {
            detector = new MultiPointerGestureImpl(context);
        } else {
            detector = new ScaleGestureImpl(context);
        }

        detector.listener = listener;
        return detector;
    }

    /**
     * 触摸时间的回调
     */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * 触摸是否正在缩放
     */
    public abstract boolean isInProgress();

    /**
     * Adds pinch detection on top of pointer tracking. isInProgress reports the platform
     * detector's state instead of always false.
     */
    @TargetApi(8)
    private static class ScaleGestureImpl extends MultiPointerGestureImpl {

        private final ScaleGestureDetector scaleDetector;
        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * the ScaleGestureDetector is built with it.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new TwoTypeListAdapter(this);

        public ScaleGestureImpl(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first and its return value is discarded. The
            // result comes from the drag logic below.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }

    }

    /**
     * Follows a single pointer through multi-touch and records that pointer's index for getX/getY.
     * This keeps drag deltas measured on one finger.
     */
    @TargetApi(5)
    private static class MultiPointerGestureImpl extends SingleTouchGestureImpl {
        private static final int INVALID_POINTER_ID = -1;

        /**
         * Id of the followed pointer, or -1 between gestures. Ids stay fixed for a pointer while
         * indices can shift between events.
         */
        private int activePointerId = INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masking strips the pointer-index bits, so pointer-up events for any finger reach the
            // ACTION_POINTER_UP case.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Extracts the index of the pointer that is lifting from the action's index
                    // bits.
                    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // If the followed pointer lifts, tracking switches to index 1 when the
                        // leaving one was at 0, otherwise to index 0. lastX/lastY are reset to the
                        // new pointer's position. Without this, if finger A at x=100 lifts while B
                        // stays at x=300, the next MOVE would report dx=200.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
                default:
                    break;
            }

            // Recomputed on every event because a pointer's index can change. With no tracked
            // pointer it looks up id 0. If the index is invalid, getX/getY catch the exception and
            // use the first pointer's coordinates.
            activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
            return super.onTouchEvent(event);
        }

        @Override
        float getX(MotionEvent e) {
            try {
                return e.getX(activePointerIndex);
            } catch (Exception ex) {
                return e.getX();
            }
        }

        @Override
        float getY(MotionEvent e) {
            try {
                return e.getY(activePointerIndex);
            } catch (Exception ex) {
                return e.getY();
            }
        }

        public MultiPointerGestureImpl(Context context) {
            super(context);
        }

    }

    /**
     * Holds the drag and fling logic for one pointer. Subclasses only change which pointer's
     * coordinates getX/getY return, and they adjust lastX/lastY.
     */
    private static class SingleTouchGestureImpl extends ImageGestureDetector {

        /**
         * Obtained on DOWN, then recycled and set to null on UP or CANCEL. The null checks cover
         * MOVE or UP events that arrive without a preceding DOWN.
         */
        private VelocityTracker velocityTracker;
        /**
         * Latches true once movement passes touchSlop and stays true until the next DOWN.
         */
        private boolean isDragging;

        /**
         * Baseline for deltas: the DOWN position, or the position at the last onDrag.
         */
        float lastX;
        float lastY;

        /**
         * Both values come from ViewConfiguration, scaled to this display's density, in pixels and
         * pixels per second.
         */
        final float touchSlop;
        final float minFlingVelocity;

        public SingleTouchGestureImpl(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Switches on the raw action without masking. Pointer-down and pointer-up actions
            // carrying index bits therefore fall to default here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh tracker is created for each gesture.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastX = getX(event);
                    lastY = getY(event);
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    float x = getX(event);
                    float y = getY(event);

                    float dx = x - lastX;
                    float dy = y - lastY;

                    // Until dragging starts, lastX/lastY stay at the DOWN point, so small moves
                    // add up. With touchSlop 8, a move to offset (3,4) has distance 5 and is
                    // ignored. A later move to (6,8) has distance 10, which starts the drag, and
                    // the first onDrag gets (6,8).
                    if (!isDragging) {
                        isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    // Once dragging, each MOVE reports its delta and advances the baseline.
                    // Movement reaches the velocity tracker only while dragging.
                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        if (null != velocityTracker) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A fling is only considered if the gesture became a drag.
                    if (isDragging) {
                        if (null != velocityTracker) {
                            lastX = getX(event);
                            lastY = getY(event);

                            // Velocity in pixels per second
                            velocityTracker.addMovement(event);
                            velocityTracker.computeCurrentVelocity(1000);

                            float vX = velocityTracker.getXVelocity();
                            float vY = velocityTracker.getYVelocity();

                            // If the velocity is at least minVelocity, perform a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // Velocities are passed negated: a finger moving right with
                                // positive vX yields a negative velocityX.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Runs after every UP, whether or not a fling fired.
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
            }

            // Returns true for every action.
            return true;
        }

        /**
         * Reads the first pointer. MultiPointerGestureImpl overrides this to read the tracked
         * pointer.
         */
        float getX(MotionEvent e) {
            return e.getX();
        }

        float getY(MotionEvent e) {
            return e.getY();
        }

    }

    /**
     * Drag deltas and fling positions are in view pixels. Fling velocities are in pixels per
     * second.
     */
    public static interface OnGestureListener {

        /**
         * 捏合、缩放事件
         */
        void onScale(float scaleFactor, float focusX, float focusY);

        /**
         * 拖动事件
         */
        void onDrag(float dx, float dy);

        /**
         * 快速拖动结束事件,回调出当前的速度
         */
        void onFling(float startX, float startY, float velocityX, float velocityY);
    }

}
