/*
 * Runs a Hadoop Mapper in memory against a mocked context. run feeds the input pairs through the
 * mock and records each write, and verify compares that record with the expected pairs.
 */
package uk.co.selsadex.mrmocks

import org.apache.hadoop.mapreduce._
import org.scalamock.scalatest.MockFactory
import org.scalatest.Matchers

class MapDriver[KIN, VIN, KOUT, VOUT, T <: Mapper[KIN, VIN, KOUT, VOUT]](input: Seq[(KIN, VIN)], expectedOutput: Seq[(KOUT, VOUT)] = Nil)(implicit mapper: Manifest[T]) extends MockFactory with Matchers {
  def run(): Seq[(KOUT, VOUT)] = {
    val instance = mapper.runtimeClass.newInstance().asInstanceOf[T]

    // Mockable subclass of the mapper's inner context class
    abstract class Ctx extends instance.Context
    val ctx = mock[Ctx]

    // Starts at -1 so the first nextKeyValue selects index 0; with two inputs the calls return
    // true, true, then false.
    var inputIndex = -1
    var output = Seq.empty[(KOUT, VOUT)]
    val copier = new ObjectCopier

    (ctx.write(_ : KOUT, _ : VOUT)).expects(*, *).onCall((k: KOUT, v: VOUT) => {output :+= (copier.copy(k) -> copier.copy(v))}).anyNumberOfTimes
    (ctx.nextKeyValue _).expects().onCall(_ => {
      inputIndex += 1
      inputIndex < input.length
    }).anyNumberOfTimes

    (ctx.getCurrentKey _).expects().onCall(_ => input(inputIndex)._1).anyNumberOfTimes
    (ctx.getCurrentValue _).expects().onCall(_ => input(inputIndex)._2).anyNumberOfTimes

    instance.run(ctx)

    output
  }

  def verify(): Unit = {
    val actual = run()
    // Order is ignored, but each pair must appear as many times as expected.
    actual should contain theSameElementsAs expectedOutput
  }
}
