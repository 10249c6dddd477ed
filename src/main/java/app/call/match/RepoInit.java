/*
 * Creates the MatchRepository when the view model's lazy repo delegate first invokes it; the
 * shared INSTANCE serves as that initializer.
 */
package app.call.match;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 创建匹配仓库
 */
public final class RepoInit extends Lambda<MatchRepository> implements Function0<MatchRepository> {

  public static final RepoInit INSTANCE = new RepoInit();

  /*** 构造函数*/
  public RepoInit() {
    super(0);
  }

  @Override
  public final MatchRepository invoke() {

    /* 构造函数 匹配仓库 */
    return new MatchRepository();
  }
}
