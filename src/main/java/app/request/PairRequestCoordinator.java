/*
 * Coordinates two Glide image requests under one shared lock, keeping a RequestState for each.
 * Glide calls the Request side (begin, pause, clear) on this object, and the child requests call
 * back into the RequestCoordinator side (canSetImage, onRequestSuccess and the rest). Each
 * permission check also asks the parent, when there is one. setRequests must run before any
 * lifecycle call, because those methods call both children without null checks.
 */
package app.request;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * A {@link RequestCoordinator} that connects a primary {@link Request} and an alternate {@link Request}.
 *
 * <p>
 *     {@link #begin()} starts the alternate request first, unless the primary request has already succeeded, and
 *     then the primary request. When the primary request succeeds, the alternate request is cleared if it has not
 *     completed. {@link #isRunning()}, {@link #isComplete()} and {@link #isCleared()} report the state of the
 *     primary request.
 * </p>
 */
public class PairRequestCoordinator implements RequestCoordinator, Request {
  /**
   * Held while the states are read or changed and while the children are called.
   */
  public final Object lock;
  public final RequestCoordinator parent;
  public volatile Request primaryRequest;
  public volatile Request alternateRequest;
  public RequestState primaryState = RequestState.CLEARED;
  public RequestState alternateState = RequestState.CLEARED;
  /**
   * True only while begin() runs. clear() resets it, and the lock is reentrant, so a clear() that
   * runs on the same thread during alternateRequest.begin() stops the primary from starting.
   */
  public boolean isBegun;

  public PairRequestCoordinator(Object lock, RequestCoordinator parent) {
    this.lock = lock;
    this.parent = parent;
  }

  public void setRequests(Request primary, Request alternate) {
    this.primaryRequest = primary;
    this.alternateRequest = alternate;
  }

  @Override
  public void begin() {
    synchronized (lock) {
      isBegun = true;
      try {
        if (this.primaryState != RequestState.SUCCESS) {
          // Skipping a child that is already RUNNING keeps a repeated begin() from starting it
          // twice.
          if (this.alternateState != RequestState.RUNNING) {
            this.alternateState = RequestState.RUNNING;
            this.alternateRequest.begin();
          }
        }
        if (isBegun) {
          if (this.primaryState != RequestState.RUNNING) {
            this.primaryState = RequestState.RUNNING;
            this.primaryRequest.begin();
          }
        }
      } finally {
        isBegun = false;
      }
    }
  }

  @Override
  public void pause() {
    synchronized (lock) {
      // Finished children (SUCCESS or FAILED) keep their state. Any other state, CLEARED included,
      // becomes PAUSED.
      if (alternateState != RequestState.SUCCESS && alternateState != RequestState.FAILED) {
        alternateState = RequestState.PAUSED;
        alternateRequest.pause();
      }
      if (primaryState != RequestState.SUCCESS && primaryState != RequestState.FAILED) {
        primaryState = RequestState.PAUSED;
        primaryRequest.pause();
      }
    }
  }

  @Override
  public void clear() {
    synchronized (lock) {
      isBegun = false;
      primaryState = alternateState = RequestState.CLEARED;
      // Both states are reset before either child is cleared, and the alternate is cleared before
      // the primary.
      alternateRequest.clear();
      primaryRequest.clear();
    }
  }

  @Override
  public boolean isRunning() {
    synchronized (lock) {
      return primaryState == RequestState.RUNNING;
    }
  }

  @Override
  public boolean isComplete() {
    synchronized (lock) {
      return primaryState == RequestState.SUCCESS;
    }
  }

  @Override
  public boolean isCleared() {
    synchronized (lock) {
      return primaryState == RequestState.CLEARED;
    }
  }

  @Override
  public boolean isAnyResourceSet() {
    synchronized (lock) {
      return alternateRequest.isAnyResourceSet() || primaryRequest.isAnyResourceSet();
    }
  }

  @Override
  public boolean isEquivalentTo(Request other) {
    if (other instanceof PairRequestCoordinator) {
      PairRequestCoordinator second = (PairRequestCoordinator) other;
      // Compared pair by pair without the lock. A null primary here matches only a null primary in
      // the other coordinator, and any object that is not a PairRequestCoordinator gives false.
      return (primaryRequest == null ? second.primaryRequest == null : primaryRequest.isEquivalentTo(second.primaryRequest))
            && (alternateRequest == null ? second.alternateRequest == null : alternateRequest.isEquivalentTo(second.alternateRequest));
    }
    return false;
  }

  @Override
  public boolean canNotifyCleared(Request request) {
    synchronized (lock) {
      // Only the primary may report being cleared, and not while it is paused.
      return parentCanNotifyCleared() && request.equals(primaryRequest) && primaryState != RequestState.PAUSED;
    }
  }

  @Override
  public boolean canSetImage(Request request) {
    synchronized (lock) {
      // The alternate may set its image only until the primary has succeeded.
      return parentCanSetImage() && (request.equals(primaryRequest) || primaryState != RequestState.SUCCESS);
    }
  }

  @Override
  public boolean canNotifyStatusChanged(Request request) {
    synchronized (lock) {
      // Only the primary may report, and only while neither child has a resource set, as
      // isAnyResourceSet checks it.
      return parentCanNotifyStatusChanged() && request.equals(primaryRequest) && !isAnyResourceSet();
    }
  }

  @Override
  public void onRequestSuccess(Request request) {
    synchronized (lock) {
      // Any request other than the alternate is taken as the primary here, and the parent is told
      // with this coordinator as the source.
      if (request.equals(alternateRequest)) {
        alternateState = RequestState.SUCCESS;
        return;
      }

      primaryState = RequestState.SUCCESS;

      if (parent != null) {
        parent.onRequestSuccess(this);
      }

      if (alternateState != RequestState.SUCCESS && alternateState != RequestState.FAILED) {
        alternateRequest.clear();
      }
    }
  }

  @Override
  public void onRequestFailed(Request request) {
    synchronized (lock) {
      // Here the test is reversed: any request other than the primary counts as the alternate
      // failing, and that failure is not passed to the parent.
      if (!request.equals(primaryRequest)) {
        alternateState = RequestState.FAILED;
        return;
      }

      primaryState = RequestState.FAILED;

      if (parent != null)  {
        parent.onRequestFailed(this);
      }
    }
  }

  @Override
  public RequestCoordinator getRoot() {
    synchronized (lock) {
      // Walks up the parent chain; the topmost coordinator returns itself.
      return parent != null ? parent.getRoot() : this;
    }
  }

  /**
   * With no parent every check passes, so this coordinator's own rules alone decide.
   */
  private boolean parentCanNotifyCleared() {
    return parent == null || parent.canNotifyCleared(this);
  }

  private boolean parentCanNotifyStatusChanged() {
    return parent == null || parent.canNotifyStatusChanged(this);
  }

  private boolean parentCanSetImage() {
    return parent == null || parent.canSetImage(this);
  }
}
